package com.lanravio.datefeeling.utils;

import com.lanravio.datefeeling.api.entity.MainPageData;

/**
 * A home card as a row of the day cache.
 */
public class GDMainData extends MainPageData {
}
