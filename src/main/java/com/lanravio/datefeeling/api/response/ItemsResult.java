package com.lanravio.datefeeling.api.response;

import java.util.List;

/**
 * An answer that is a list of items.
 */
public class ItemsResult<T> {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
