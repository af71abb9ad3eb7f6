package com.lanravio.datefeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import com.lanravio.datefeeling.R;
import com.lanravio.framework.widget.OnRippleCompleteListener;
import com.lanravio.framework.widget.RippleButton;

/**
 * Switches between the layout's own child, a spinner and a retry button. onFinishInflate appends
 * the spinner and the button after the XML children, so with exactly one XML child they sit at
 * indexes 1 and 2.
 */
public class ContentViewHolder extends ViewAnimator {
    private RippleButton retryButton;

    public ContentViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(new ProgressBar(getContext()));
        retryButton = (RippleButton) inflate(getContext(), R.layout.view_retry, null);
        addView(retryButton);
    }

    public void setRetryListener(OnRippleCompleteListener listener) {
        // Usable only after inflation has finished, since retryButton is created in
        // onFinishInflate.
        retryButton.setOnRippleCompleteListener(listener);
    }

    public void showContent() {
        setDisplayedChild(0);
    }

    public void showRetry() {
        // Index 2 is the retry button only when the layout declares exactly one child.
        setDisplayedChild(2);
    }
}
