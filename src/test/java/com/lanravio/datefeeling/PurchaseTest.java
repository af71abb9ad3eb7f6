/*
 * Exercises BuyCoinsActivity and BuyVipActivity against the BackendServer. It covers package
 * lists, price labels, the payment channel choice, cancelled and refused orders, and what a paid
 * purchase writes to preferences and the User. Payment outcomes are forced by writing static
 * result fields of the two payment SDK classes with setStatic. After each test they are reset to
 * unpaid and the app is put back online.
 */
package com.lanravio.datefeeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lanravio.datefeeling.activity.BuyCoinsActivity;
import com.lanravio.datefeeling.activity.BuyVipActivity;
import com.lanravio.framework.SP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Observable;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends TestSupport {
    /**
     * Counts updates the User sends to the observer added in the paid-purchase test.
     */
    private int notified;

    /**
     * One pair of values is written when paid is true and the other pair when it is false, into
     * the result fields both SDK classes expose.
     */
    private static void paid(boolean paid) throws Exception {
        setStatic("com.alipay.sdk.app.PayTask", "resultStatus", paid ? "9000" : "6001");
        setStatic("com.tencent.mm.pay.WXPay", "errCode", paid ? 0 : -2);
    }

    @After
    public void unpaid() throws Exception {
        // The payment fields are static and outlive the test, so they are reset here for later
        // tests.
        paid(false);
        offline(false);
    }

    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Waits until the activity finishes, then requires that it set RESULT_OK.
     */
    private static void finished(final Activity activity) throws Exception {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void buyCoinsShowsPackagesAndAnUnpaidOrderIsCancelled() throws Exception {
        login("u2", 1, 0);
        Activity activity = Robolectric.buildActivity(BuyCoinsActivity.class).setup().get();
        // Before the grid is filled, the summary shows the first package: price, total and no
        // discount.
        assertTrue(shown(activity).contains("¥6|¥6|无优惠|"));
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.coin_grid_layout);
        // The server offers three coin packages.
        waitChildren(grid, 3);
        grid.getChildAt(1).performClick();
        // Choosing the second package updates the summary: 300 coins for ¥28 against ¥30, a
        // discount of 30 − 28 = 2.
        assertTrue(shown(activity).contains("购买300金币|¥28|¥30|优惠2元|"));
        // The channel row reacts to a touch-down event rather than a click, and the WeChat radio
        // button follows that choice.
        activity.findViewById(R.id.wechat_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(((RadioButton) activity.findViewById(R.id.wechat_choice)).isChecked());
        activity.findViewById(R.id.submit).performClick();
        // With the SDK fields set to unpaid, the order ends with the cancelled toast.
        waitToast("支付已取消");
    }

    @Test
    public void buyVipShowsDueDateForVipUsersAndLoadsTheWallet() throws Exception {
        login("u1", 0, 1);
        // end_time feeds the due-date label that a VIP user sees.
        SP.getDefaultSP().putLong("end_time", 4070908800000L);
        Activity activity = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        waitChildren((ViewGroup) activity.findViewById(R.id.vip_grid_layout), 3);
        // Grid labels come from VipGridLayout.getLabel, so each one is the month count, a newline
        // and the price.
        assertTrue(shown(activity).contains("2099-01-01到期|1个月\n¥18|3个月\n¥45|12个月\n¥128|¥18|¥18|无优惠|"));
        assertTrue(shown(activity).endsWith("立即续费|"));
        // The wallet loads in the background and stores a coin_number of 120 from the server.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return SP.getDefaultSP().getPreferences().getInt("coin_number", 0) == 120;
            }
        });
        login("u2", 1, 0);
        activity = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        // For a non-VIP user the due date is hidden and the button shows the confirm text instead
        // of the renew text.
        assertEquals(View.GONE, activity.findViewById(R.id.due_time).getVisibility());
        assertTrue(shown(activity).endsWith("确定|"));
    }

    @Test
    public void paidPurchasesStoreTheNewStateAndReturnOk() throws Exception {
        paid(true);
        login("u6", 1, 0);
        Activity activity = Robolectric.buildActivity(BuyCoinsActivity.class).setup().get();
        // The first package, which is selected by default, is bought with the SDKs reporting
        // success.
        activity.findViewById(R.id.submit).performClick();
        finished(activity);
        waitToast("购买成功");
        // After a paid coin order, blocked_coin_number holds 10.
        assertEquals(10, SP.getDefaultSP().getPreferences().getInt("blocked_coin_number", 0));
        login("u1", 0, 0);
        // The observer is added after login so that it counts only the notification caused by the
        // VIP purchase.
        User.get().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                notified++;
            }
        });
        activity = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        activity.findViewById(R.id.wechat_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.findViewById(R.id.submit).performClick();
        finished(activity);
        assertTrue(User.get().isVip());
        // Exactly one update is expected for the purchase.
        assertEquals(1, notified);
    }

    @Test
    public void aRefusedOrderToastsTheServersMessageOrTryLater() throws Exception {
        Activity activity = Robolectric.buildActivity(BuyCoinsActivity.class).setup().get();
        // With no login in this test, the server refuses the order and its login-first message is
        // shown.
        activity.findViewById(R.id.submit).performClick();
        waitToast("请先登录");
        offline(true);
        // Offline, no server message arrives, so the generic try-later toast is shown.
        activity.findViewById(R.id.submit).performClick();
        waitToast("操作失败，稍后再试试吧");
    }
}
