package com.lanravio.datefeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that reports vertical scroll direction while still letting callers attach an ordinary
 * scroll listener. It registers itself with the platform, keeps any listener passed to
 * setOnScrollListener aside, and forwards every event to that listener after its own handling.
 */
public class LazyloadListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnScrollPortraitListener {
        void scrollDown(int lastVisiblePosition);

        void scrollUp(int lastVisiblePosition);

        void scrollStateChange(int scrollState, boolean isRollerUp);
    }

    private OnScrollPortraitListener portraitListener;
    private OnScrollListener scrollListener;
    private int lastFirstVisible;
    private boolean rollerUp;

    public LazyloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling super directly keeps this view registered as the platform's listener. The
        // override below only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    public void setOnScrollPortraitListener(OnScrollPortraitListener listener) {
        this.portraitListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (portraitListener != null) {
            // Passes the direction from the latest onScroll in which the first visible row
            // changed.
            portraitListener.scrollStateChange(scrollState, rollerUp);
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (portraitListener != null && firstVisibleItem != lastFirstVisible) {
            // Direction comes from the change in the first visible index, and a rising index means
            // the list moved toward its end. Both callbacks receive first plus visible count,
            // which is one past the last visible row: 5 and 4 give 9.
            rollerUp = firstVisibleItem > lastFirstVisible;
            if (rollerUp) {
                portraitListener.scrollUp(firstVisibleItem + visibleItemCount);
            } else {
                portraitListener.scrollDown(firstVisibleItem + visibleItemCount);
            }
        }
        lastFirstVisible = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
