/*
 * ApiResponse subtype that holds a page number and a total count, with no getters.
 */
package com.lanravio.datefeeling.api.response;

import org.fans.http.frame.packet.ApiResponse;

public class PageableResponse<T> extends ApiResponse<T> {
    private int page;
    private int total;
}
