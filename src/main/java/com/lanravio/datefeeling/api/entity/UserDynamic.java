/*
 * One posted dynamic: its text and its creation time, both read-only strings.
 */
package com.lanravio.datefeeling.api.entity;

public class UserDynamic {
    private String content;
    private String create_time;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
