package com.lanravio.datefeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravio.datefeeling.R;

/**
 * The title bar of the screens: a back view on the left, the title, and one action on the right.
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

    /** Tells listener of taps on the left view (position 0) and the right one (position 1). */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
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
