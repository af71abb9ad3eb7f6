package com.lanravio.datefeeling.api.response;

import org.fans.http.frame.packet.ApiResponse;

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
