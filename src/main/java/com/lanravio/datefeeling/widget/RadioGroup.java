package com.lanravio.datefeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * LinearLayout that keeps one RadioButton checked among all its descendants, searching nested
 * groups recursively. After inflation it wires each button's click to check. check updates every
 * button and then notifies the listener.
 */
public class RadioGroup extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // NO_ID matches only buttons without an id, so every button that has an id starts
        // unchecked. Click handlers are attached once, here, so buttons added later get none.
        setChecked(this, View.NO_ID, true);
    }

    public void check(int id) {
        setChecked(this, id, false);
        if (listener != null) {
            // The listener is notified on every call, even when the same id is already checked.
            listener.onCheckedChanged(this, id);
        }
    }

    private void setChecked(ViewGroup group, int id, boolean hook) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
                if (hook) {
                    child.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            check(v.getId());
                        }
                    });
                }
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id, hook);
            }
        }
    }
}
