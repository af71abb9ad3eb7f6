package com.lanravio.datefeeling;

import com.lanravio.datefeeling.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

/**
 * Starts the app under Robolectric (its host here) against the backend stand-in and prints what the home
 * screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends TestSupport {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return texts(activity.getWindow().getDecorView()).contains("岁");
            }
        });
        System.out.println(texts(activity.getWindow().getDecorView()));
    }
}
