/*
 * Stand-in for the WeChat pay service, which is not rebuilt: every order comes back unpaid, cancelled by the
 * user (-2). Nothing here turns it to paid; only a test may, by setting errCode itself.
 */
package com.tencent.mm.pay;

import android.app.Activity;

public class WXPay {
    private static int errCode = -2;

    /** The error code of paying the order: 0 paid, -2 cancelled. */
    public static int pay(Activity activity, String orderId, double price) {
        return errCode;
    }
}
