package com.lanravio.datefeeling.utils;

import com.lanravio.datefeeling.DateApplication;

public class ViewUtils {

    /**
     * Converts a dimension resource to whole pixels through the application's resources, so no
     * Context argument is needed.
     */
    public static int getDimenPx(int dimenRes) {
        return DateApplication.getInstance().getResources().getDimensionPixelSize(dimenRes);
    }
}
