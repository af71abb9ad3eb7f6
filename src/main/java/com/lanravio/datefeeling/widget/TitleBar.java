package com.lanravio.datefeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravio.datefeeling.R;

/**
 * Title bar whose left item, title and right item are looked up by id among its own children each
 * time they are requested.
 */
public class TitleBar extends LinearLayout {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getLeftView() {
        return findViewById(R.id.action_left);
    }

    public TextView getTitleView() {
        return (TextView) findViewById(R.id.action_title);
    }

    public TextView getRightView() {
        return (TextView) findViewById(R.id.action_right);
    }

    /**
     * Both item views must exist in the layout, and the listener must be non-null because clicks
     * call it without a check.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right item reports position 1, and any other view, that is the left item,
                // reports 0.
                listener.onItemClick(v, v == getRightView() ? 1 : 0);
            }
        };
        getLeftView().setOnClickListener(click);
        getRightView().setOnClickListener(click);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
