/*
 * Stand-in for the HTTP framework's paged list filler (not served): loads page after page of a PageableRequest
 * into the ListView's ArrayAdapter, the next one when the list's end shows, until a page comes back short.
 */
package org.fans.http.frame.toolbox;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.android.volley.HttpError;
import com.android.volley.ResponseListener;

import org.fans.http.frame.packet.ApiResponse;
import org.fans.http.frame.packet.PageableRequest;
import org.fans.http.frame.packet.PageableRequestProxy;

import java.util.Collection;

public class LazyLoadListViewFiller implements AbsListView.OnScrollListener {
    public interface OnFilledListenr {
        void onFilled(int page, boolean hasNextPage, PageableRequest request, ApiResponse<?> response);
    }

    protected final Context context;
    protected final PageableRequest request;
    private final ListView listView;
    private final PageableRequestProxy proxy = new PageableRequestProxy();
    private CollectionFetcher fetcher;
    protected OnFilledListenr listener;
    private boolean loading;

    public LazyLoadListViewFiller(Context context, PageableRequest request, ListView listView) {
        this.context = context;
        this.request = request;
        this.listView = listView;
        if (listView != null) {
            listView.setOnScrollListener(this);
        }
    }

    public void setCollectionFetcher(CollectionFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void setOnFilledListenr(OnFilledListenr listener) {
        this.listener = listener;
    }

    public PageableRequestProxy getRequestProxy() {
        return proxy;
    }

    public void startFillList() {
        proxy.setCurrentPage(1);
        proxy.setReachEnd(false);
        loadPage();
    }

    public void reFillList() {
        startFillList();
    }

    protected void loadPage() {
        loading = true;
        final int page = proxy.getCurrentPage();
        request.setPage(page);
        HttpTaskExecutor.getInstance().execute(request, new ResponseListener<ApiResponse<?>>() {
            @Override
            public void onResponse(ApiResponse<?> response) {
                loading = false;
                Collection<?> items = fetcher.fetch(response);
                proxy.setReachEnd(items == null || items.size() < request.getPageSize());
                proxy.toNextPage();
                fill(page, items);
                if (listener != null) {
                    listener.onFilled(page, proxy.hasNextPage(), request, response);
                }
            }

            @Override
            public void onError(HttpError error) {
                loading = false;
                onLoadingFailed(error);
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected void fill(int page, Collection<?> items) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        ArrayAdapter<Object> arrayAdapter = (ArrayAdapter<Object>) adapter;
        if (page == 1) {
            arrayAdapter.clear();
        }
        if (items != null) {
            arrayAdapter.addAll(items);
        }
    }

    protected void onLoadingFailed(HttpError error) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!loading && proxy.hasNextPage() && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage();
        }
    }
}
