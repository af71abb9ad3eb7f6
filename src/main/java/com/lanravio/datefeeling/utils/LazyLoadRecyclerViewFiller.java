/*
 * Pages MainPageData into a RecyclerViewPager. Swiping past the right end triggers loadPage, the
 * inherited loader fetches the page, and fill merges the results into the DayMeetAdapter. The
 * pager's isLoading is set on each load and cleared on success or failure, and its hasMore follows
 * the request's hasNextPage.
 */
package com.lanravio.datefeeling.utils;

import android.content.Context;

import com.android.volley.HttpError;
import com.lanravio.datefeeling.adapter.DayMeetAdapter;
import com.lanravio.datefeeling.api.entity.MainPageData;
import com.lanravio.datefeeling.api.request.PageableRequest;
import com.lanravio.datefeeling.widget.RecyclerViewPager;

import org.fans.http.frame.toolbox.LazyLoadListViewFiller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LazyLoadRecyclerViewFiller extends LazyLoadListViewFiller {
    public interface OnFilledListenr extends LazyLoadListViewFiller.OnFilledListenr {
        void onLoadingFailed(HttpError error);
    }

    private final RecyclerViewPager pager;

    public LazyLoadRecyclerViewFiller(Context context, PageableRequest request, RecyclerViewPager pager) {
        super(context, request, null);
        this.pager = pager;
        pager.setOnRightRefreshListener(new RecyclerViewPager.OnRightRefreshListener() {
            @Override
            public void onRefresh(RecyclerViewPager pager) {
                loadPage();
            }
        });
    }

    public PageableRequest getRequest() {
        return (PageableRequest) request;
    }

    @Override
    protected void loadPage() {
        // Set before the request starts so that the pager sees a load in progress.
        pager.isLoading = true;
        super.loadPage();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void fill(int page, Collection<?> items) {
        DayMeetAdapter adapter = (DayMeetAdapter) pager.getAdapter();
        // Page 1 starts an empty list, which replaces the old data. Later pages copy the adapter's
        // list and append to it, so 10 shown plus 10 fetched gives 20.
        List<MainPageData> list = page == 1 ? new ArrayList<MainPageData>() : new ArrayList<MainPageData>(adapter.getItemList());
        if (items != null) {
            list.addAll((Collection<MainPageData>) items);
        }
        adapter.setItemList(list);
        if (page == 1) {
            pager.scrollToPosition(0);
        }
        // onRightRefreshComplete leaves hasMore true, while onAllRightRefreshComplete sets it to
        // false.
        if (getRequestProxy().hasNextPage()) {
            pager.onRightRefreshComplete();
        } else {
            pager.onAllRightRefreshComplete();
        }
    }

    @Override
    protected void onLoadingFailed(HttpError error) {
        pager.isLoading = false;
        // The listener must implement this class's OnFilledListenr, because it is cast to that
        // type before the failure is forwarded.
        if (listener != null) {
            ((OnFilledListenr) listener).onLoadingFailed(error);
        }
    }
}
