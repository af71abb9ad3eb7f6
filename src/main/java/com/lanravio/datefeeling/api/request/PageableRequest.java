/*
 * A Request whose body must be a PageableRequestBody, so the HTTP framework can set the page and
 * read the page size through the body. Responses decode into PageableResponse instead of
 * ApiResponse.
 */
package com.lanravio.datefeeling.api.request;

import com.lanravio.datefeeling.api.response.PageableResponse;

public class PageableRequest extends Request implements org.fans.http.frame.packet.PageableRequest {

    public PageableRequest(RequestHeader header, PageableRequestBody body) {
        super(header, body);
    }

    @Override
    public void setPage(int page) {
        ((PageableRequestBody) getRequestBody()).setPage(page);
    }

    @Override
    public int getPageSize() {
        return ((PageableRequestBody) getRequestBody()).getPageSize();
    }

    @Override
    protected Class<?> getResponseClass() {
        return PageableResponse.class;
    }
}
