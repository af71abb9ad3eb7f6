/*
 * A LinearLayout subclass that adds only the constructor used for XML inflation, with no behaviour
 * of its own.
 */
package com.lanravio.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearRippleView extends LinearLayout {

    public LinearRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
