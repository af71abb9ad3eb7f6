package com.lanravio.datefeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import com.lanravio.datefeeling.R;
import com.lanravio.framework.widget.OnRippleCompleteListener;
import com.lanravio.framework.widget.RippleButton;

/**
 * Shows its content (child 0, from the layout), a loading view (child 1) or a retry button (child 2).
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
        retryButton.setOnRippleCompleteListener(listener);
    }

    public void showContent() {
        setDisplayedChild(0);
    }

    public void showRetry() {
        setDisplayedChild(2);
    }
}
