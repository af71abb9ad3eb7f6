/*
 * A FrameLayout with the same ripple-style API as RippleButton. Clicks call the
 * OnRippleCompleteListener immediately, and show and hide switch visibility without animation.
 */
package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanravio.framework.widget.OnRippleCompleteListener;

public class RippleFloatingActionLayout extends FrameLayout {

    public RippleFloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRippleCompleteListener(final OnRippleCompleteListener listener) {
        // setOnClickListener replaces any earlier listener, so only the last one registered fires.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onComplete(v);
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide(boolean animate) {
        // The animate flag is ignored; INVISIBLE keeps the layout's space reserved.
        setVisibility(INVISIBLE);
    }
}
