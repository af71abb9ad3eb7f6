/*
 * Item-list reply whose items are MainPageData entries.
 */
package com.lanravio.datefeeling.api.response;

import com.lanravio.datefeeling.api.entity.MainPageData;

public class MainPageDataResult extends ItemsResult<MainPageData> {
}
