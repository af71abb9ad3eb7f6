package com.lanravio.datefeeling.api.response;

import org.fans.http.frame.packet.ApiResponse;

/**
 * One page of an answer: which page, and how many items there are in all.
 */
public class PageableResponse<T> extends ApiResponse<T> {
    private int page;
    private int total;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }
}
