/*
 * Process-wide payment helper. getInstance rebinds the shared instance to the latest activity.
 * Both pay methods run a payment synchronously and map the outcome to paid, cancelled or failed,
 * and onPayEnd forwards that outcome to the single registered listener. release drops the activity
 * and the listener, so getInstance must be called again before the next payment.
 */
package com.lanravio.datefeeling.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.lanravio.datefeeling.api.response.PayResult;
import com.tencent.mm.pay.WXPay;

public class PayTools {
    public static final int ZHIFUBAO = 0;
    public static final int WECHAT = 1;

    public interface OnPayResultLinstener {
        void paySuccessfullResult(int payType, String message);

        void faildPayResult(int payType, String message);
    }

    private static PayTools instance;
    private Activity activity;
    private OnPayResultLinstener listener;

    public static PayTools getInstance(Activity activity) {
        if (instance == null) {
            instance = new PayTools();
        }
        instance.activity = activity;
        return instance;
    }

    public void setOnPayResultLinstener(OnPayResultLinstener listener) {
        this.listener = listener;
    }

    public void payByZFB(String payInfo) {
        String status = new PayTask(activity).pay(payInfo);
        // Status "9000" counts as paid and "6001" as cancelled. Any other value, including null,
        // is a failure.
        onPayEnd(ZHIFUBAO, "9000".equals(status), "6001".equals(status));
    }

    public void payByWx(PayResult order) {
        int code = WXPay.pay(activity, order.getOrder_id(), order.getPrice());
        // Code 0 means paid and -2 means cancelled. Any other code is a failure.
        onPayEnd(WECHAT, code == 0, code == -2);
    }

    private void onPayEnd(int payType, boolean paid, boolean cancelled) {
        // With no listener registered, the outcome is silently dropped.
        if (listener == null) {
            return;
        }
        if (paid) {
            listener.paySuccessfullResult(payType, "支付成功");
        } else {
            listener.faildPayResult(payType, cancelled ? "支付已取消" : "支付失败");
        }
    }

    public void release() {
        listener = null;
        activity = null;
    }
}
