/*
 * Stand-in for the Alipay payment service, which is not rebuilt: every order comes back unpaid, cancelled
 * by the user ("6001"). Nothing here turns it to paid; only a test may, by setting resultStatus itself.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** The result status of paying the order: "9000" paid, "6001" cancelled. */
    public String pay(String orderInfo) {
        return resultStatus;
    }
}
