/*
 * Shows short toasts. shortToast relies on the application context stored by init, so init must
 * run first; popToast uses whatever context the caller passes.
 */
package com.lanravio.framework.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastMaster {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void shortToast(String message) {
        popToast(appContext, message);
    }

    public static void popToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
