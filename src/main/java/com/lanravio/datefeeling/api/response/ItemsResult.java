/*
 * Generic wrapper for response data that is a list of items.
 */
package com.lanravio.datefeeling.api.response;

import java.util.List;

public class ItemsResult<T> {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
