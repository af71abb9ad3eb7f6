/*
 * Callback that RippleButton and RippleFloatingActionLayout call with the clicked view.
 */
package com.lanravio.framework.widget;

import android.view.View;

public interface OnRippleCompleteListener {
    void onComplete(View v);
}
