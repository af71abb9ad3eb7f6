/*
 * Header carrying an API method name and the current user id. create reads the id from User when
 * the header is built, so a header made for a visitor carries a null id, and a later login does
 * not change it.
 */
package com.lanravio.datefeeling.api.request;

import com.lanravio.datefeeling.User;

public class RequestHeader {
    private final String method;
    private String user_id;

    private RequestHeader(String method) {
        this.method = method;
    }

    public static RequestHeader create(String method) {
        RequestHeader header = new RequestHeader(method);
        header.setUserId(User.get().getUser_id());
        return header;
    }

    public String getMethod() {
        return method;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }
}
