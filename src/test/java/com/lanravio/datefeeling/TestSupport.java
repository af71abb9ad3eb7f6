/*
 * Gives every test class a server URL through the api.url system property, reflective access to
 * static fields, a preference-based login, polling waits and a flat text dump of view trees.
 * waitUntil is the core: the other wait helpers each wrap one Condition for it.
 */
package com.lanravio.datefeeling;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravio.framework.SP;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;

/** Starts the backend stand-in on a free port for a test class, and waits for answers on the main looper. */
public abstract class TestSupport {
    protected static BackendServer server;

    public interface Condition {
        boolean met();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port.
        server = new BackendServer(0);
        offline(false);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetStatics() throws Exception {
        // Observers on the User singleton and Utils' static cacheHelper outlive each test, so they
        // are cleared to stop one test's listeners or cached state leaking into the next.
        User.get().deleteObservers();
        setStatic("com.lanravio.datefeeling.utils.Utils", "cacheHelper", null);
    }

    public static void offline(boolean off) {
        // Port 1 on the loopback address makes requests fail, which puts the app offline without
        // stopping the server.
        System.setProperty("api.url", off ? "http://127.0.0.1:1/api" : server.url());
    }

    /**
     * Works on private fields too; passing null as the target is allowed because the field is
     * static.
     */
    public static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static void login(String id, int gender, int vip) {
        // commit writes synchronously, so the app's next read of user_id, gender and is_vip sees
        // the new login.
        SP.getDefaultSP().getPreferences().edit().putString("user_id", id).putInt("gender", gender).putInt("is_vip", vip).commit();
    }

    public static void waitUntil(Condition condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds. Each round drains the main looper so
        // callbacks posted by background responses run.
        for (int i = 0; i < 250 && !condition.met(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check, so a timeout fails with "timed out" rather than returning quietly.
        assertTrue("timed out", condition.met());
    }

    public static void waitText(final View view, final String text) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return texts(view).contains(text);
            }
        });
    }

    public static void waitToast(final String text) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                // Matches only the most recent toast, so an earlier toast with the same text does
                // not count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static void waitChildren(final ViewGroup group, final int count) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return group.getChildCount() == count;
            }
        });
    }

    public static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so a second call returns the following start
        // or null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Depth-first over the tree, collecting only shown TextViews, including Buttons, each followed
     * by '|'. For example, a visible title "A" above a button "B" gives "A|B|".
     */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
