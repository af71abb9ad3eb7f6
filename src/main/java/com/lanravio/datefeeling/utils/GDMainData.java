/*
 * MainPageData subtype used as the Gson target type for rows in the local main-data cache.
 */
package com.lanravio.datefeeling.utils;

import com.lanravio.datefeeling.api.entity.MainPageData;

public class GDMainData extends MainPageData {
}
