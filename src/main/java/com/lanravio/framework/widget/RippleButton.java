/*
 * A Button that offers a ripple-style API with plain behaviour. The completion listener fires
 * directly on click, and show and hide only toggle visibility, ignoring their animate flag.
 */
package com.lanravio.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class RippleButton extends Button {

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRippleCompleteListener(final OnRippleCompleteListener listener) {
        // This replaces any earlier click listener, so only the last listener registered is
        // called.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onComplete(v);
            }
        });
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
    }

    public void hide(boolean animate) {
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        setVisibility(INVISIBLE);
    }
}
