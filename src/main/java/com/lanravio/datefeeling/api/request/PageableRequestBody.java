package com.lanravio.datefeeling.api.request;

/**
 * Paging fields for a request body: pages start at 1 with 10 items each unless changed.
 */
public class PageableRequestBody {
    private int page = 1;
    private int pageSize = 10;

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
