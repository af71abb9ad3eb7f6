package com.lanravio.datefeeling.widget;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that snaps to one item at a time and carries paging flags. isLoading and hasMore
 * are public fields, updated by the completion methods below and by the loader that drives the
 * pager.
 */
public class RecyclerViewPager extends RecyclerView {
    public interface OnRightRefreshListener {
        void onRefresh(RecyclerViewPager pager);
    }

    public boolean isLoading;
    public boolean hasMore = true;
    private OnRightRefreshListener onRightRefreshListener;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public int getCurrentPosition() {
        View child = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        // Uses the child under the view's centre. If there is no child or no adapter position, the
        // result is 0.
        return child == null ? 0 : Math.max(0, getChildAdapterPosition(child));
    }

    public OnRightRefreshListener getOnRightRefreshListener() {
        return onRightRefreshListener;
    }

    public void setOnRightRefreshListener(OnRightRefreshListener listener) {
        this.onRightRefreshListener = listener;
    }

    public void onRightRefreshComplete() {
        isLoading = false;
        // Marks that more pages may follow, whereas onAllRightRefreshComplete marks the end of the
        // data.
        hasMore = true;
    }

    public void onAllRightRefreshComplete() {
        isLoading = false;
        hasMore = false;
    }
}
