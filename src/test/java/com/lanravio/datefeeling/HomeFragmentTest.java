/*
 * Drives MainActivity's home screen under Robolectric against the BackendServer. It checks the
 * daily card pager, retry, the day cache, the VIP paging limit, refresh from the first card, the
 * filter round trip, voice playback and the link to a user's page. open builds a fresh activity
 * and waits until the pager stops loading. settle scrolls, advances the main looper and waits
 * again, so each assertion sees a finished load. The assertions rely on the server's fixed data,
 * such as four cards headed by 小雨.
 */
package com.lanravio.datefeeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.lanravio.datefeeling.activity.BuyVipActivity;
import com.lanravio.datefeeling.activity.FilterGirlsActivity;
import com.lanravio.datefeeling.activity.MainActivity;
import com.lanravio.datefeeling.activity.UserHomeActivity;
import com.lanravio.datefeeling.utils.LazyLoadRecyclerViewFiller;
import com.lanravio.datefeeling.utils.Utils;
import com.lanravio.datefeeling.widget.RecyclerViewPager;
import com.lanravio.framework.SP;
import com.lanravio.framework.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends TestSupport {
    /**
     * Kept so voice tests can drive the activity lifecycle, for example pause.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerViewPager pager;
    private ViewAnimator animator;

    /**
     * Polled by waitUntil. It reads the pager's isLoading flag directly, so open and settle return
     * only after the current load has finished.
     */
    private final Condition loaded = new Condition() {
        @Override
        public boolean met() {
            return !pager.isLoading;
        }
    };

    /**
     * Each call builds a new MainActivity, so a test that calls it several times gets a fresh
     * fragment that reads the current login, cache and api.url state.
     */
    private void open() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = (RecyclerViewPager) activity.findViewById(R.id.girls_list);
        animator = (ViewAnimator) activity.findViewById(R.id.day_meet_animator);
        waitUntil(loaded);
    }

    /**
     * idleFor moves the looper clock forward two seconds so the smooth scroll and its settle
     * callbacks finish before the wait for any load they started.
     */
    private void settle(int dx) throws Exception {
        pager.smoothScrollBy(dx, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(loaded);
    }

    private Fragment fragment() {
        // The tests reach the home fragment through android.R.id.content.
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void launcherShowsTodaysCardsOneAtATimeWithVoiceButtonOnlyForVoiceCards() throws Exception {
        open();
        // The title bar must contain the daily-date title string.
        assertTrue(texts(activity.findViewById(R.id.title_bar)).contains(activity.getString(R.string.title_date_everyday)));
        // texts joins the visible text of the first card with '|': name, then age and city, then
        // the button label.
        assertEquals("小雨|24岁  上海|去看看|", texts(pager));
        View voice = activity.findViewById(R.id.play_voice_lay);
        assertEquals(View.VISIBLE, voice.getVisibility());
        // A scroll of one pager width moves exactly one card, to position 1; the second card has
        // no voice, so the voice button is hidden.
        settle(pager.getWidth());
        assertEquals(1, pager.getCurrentPosition());
        assertTrue(texts(pager).contains("糖糖"));
        assertEquals(View.GONE, voice.getVisibility());
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoadsAgain() throws Exception {
        // The app fails to reach the server, so the animator shows child 2, the retry view; child
        // 0 holds the content.
        offline(true);
        open();
        assertEquals(2, animator.getDisplayedChild());
        // The app is put back online before the retry click, so the retry reaches the server and
        // brings back the first card.
        offline(false);
        animator.getChildAt(2).performClick();
        waitText(pager, "小雨");
        assertEquals(0, animator.getDisplayedChild());
    }

    @Test
    public void dayCacheServesNonVipUsersTheSameDayOnly() throws Exception {
        open();
        // A successful online load stores today's four female cards locally.
        assertEquals(4, Utils.queryFemaleGDMainData().size());
        offline(true);
        try {
            // Offline, a non-VIP user still sees the cached cards.
            open();
            assertTrue(texts(pager).contains("小雨"));
            // A VIP login gets nothing from the cache offline and lands on the retry view.
            login("u2", 1, 1);
            open();
            assertEquals(2, animator.getDisplayedChild());
            login("u2", 1, 0);
            // Moving refresh_time_cache back one day (86400000 ms) makes the cached cards stale
            // for a non-VIP user as well.
            SP.getDefaultSP().putLong("refresh_time_cache", System.currentTimeMillis() - 86400000L);
            open();
            assertEquals(2, animator.getDisplayedChild());
        } finally {
            // api.url is a system property that outlives the test, so it is restored even if an
            // assertion fails.
            offline(false);
        }
    }

    @Test
    public void vipUsersPageOnAndOthersGetVipScreenOnSecondSettleAtLastCard() throws Exception {
        // A VIP user who scrolls past the last card gets the next page, growing the adapter from 4
        // to 5 items.
        login("u2", 1, 1);
        open();
        settle(pager.getWidth());
        settle(pager.getWidth());
        assertEquals(5, pager.getAdapter().getItemCount());
        login("u2", 1, 0);
        open();
        // A non-VIP user starts at card 0, so three one-width scrolls reach the last card at
        // position 3 and no more items load.
        for (int i = 0; i < 3; i++) {
            settle(pager.getWidth());
        }
        assertEquals(3, pager.getCurrentPosition());
        assertEquals(4, pager.getAdapter().getItemCount());
        // started consumes the next started intent; null means that the first arrival at the last
        // card opened nothing.
        assertNull(started(activity));
        // A further small scroll is a second settle on the last card and opens BuyVipActivity.
        settle(10);
        assertEquals(BuyVipActivity.class.getName(), started(activity));
    }

    @Test
    public void secondSettleOnFirstCardRefreshes() throws Exception {
        open();
        // The first small back scroll on card 0 opens no LoadingDialog; the second does, and the
        // reload ends with 小雨 shown again.
        settle(-10);
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        settle(-10);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(texts(pager).contains("小雨"));
    }

    @Test
    public void filterPicksGenderTypeAndFeatureAnyIsZero() throws Exception {
        open();
        // action_right opens FilterGirlsActivity for a result.
        activity.findViewById(R.id.action_right).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FilterGirlsActivity.class.getName(), started.getComponent().getClassName());
        Activity filter = Robolectric.buildActivity(FilterGirlsActivity.class, started).setup().get();
        filter.findViewById(R.id.submit).performClick();
        Intent data = shadowOf(filter).getResultIntent();
        // The concatenation equals "0" when type is "0" and feature is one character long, such as
        // "0", which matches the default "any" selections.
        assertEquals("0", data.getStringExtra("type") + data.getStringExtra("feature").substring(1));
        filter = Robolectric.buildActivity(FilterGirlsActivity.class, started).setup().get();
        ((Spinner) filter.findViewById(R.id.gender_spinner)).setSelection(1);
        ((Spinner) filter.findViewById(R.id.type_spinner)).setSelection(1);
        filter.findViewById(R.id.submit).performClick();
        // The filter activity was built on its own, so its result is handed to the fragment by
        // hand with request code 11.
        fragment().onActivityResult(11, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitText(pager, "阿杰");
        // A male filter gives two adapter items, and those cards are not written to the male day
        // cache.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertTrue(Utils.queryMaleGDMainData().isEmpty());
        // A type and feature with no matches end with the message that there is nothing more
        // today, instead of cards.
        fragment().onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("type", "学生").putExtra("feature", "活泼").putExtra("gender", 1));
        waitText(pager, "今天没有更多了");
    }

    @Test
    public void voiceButtonPlaysAndPausesTheCardsVoice() throws Exception {
        open();
        // Registers a 5000 ms media entry for the voice URL, derived from the server URL by
        // swapping "api" for the file path, so ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url().replace("api", "voice/u1.mp3")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        View play = activity.findViewById(R.id.play_voice_lay);
        View icon = activity.findViewById(R.id.paly_voice_iv);
        play.performClick();
        // Idling lets the asynchronous prepare finish, after which the icon switches to pause.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.icon_voice_pause, shadowOf(icon.getBackground()).getCreatedFromResId());
        // A second click pauses, and the icon goes back to the idle voice image.
        play.performClick();
        assertEquals(R.mipmap.icon_record_feed, shadowOf(icon.getBackground()).getCreatedFromResId());
        play.performClick();
        // Playback is started again, then pausing the activity stops it and restores the idle
        // icon.
        controller.pause();
        assertEquals(R.mipmap.icon_record_feed, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void cardButtonOpensThatUsersPageAndLaterPagesGoOutAsTheLoggedInUser() throws Exception {
        open();
        pager.getChildAt(0).findViewById(R.id.go_user_page_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), intent.getComponent().getClassName());
        // Checks that the intent extras carry the first card's user id and name.
        assertEquals("u1小雨", intent.getStringExtra("user_id") + intent.getStringExtra("user_name"));
        login("u4", 1, 0);
        // notifyChange makes the fragment rebuild its request for the new login. The private
        // filler field is read by reflection, so renaming it breaks this test. Gson is used to
        // check that the header now carries u4.
        User.get().notifyChange();
        Field filler = fragment().getClass().getDeclaredField("filler");
        filler.setAccessible(true);
        Object header = ((LazyLoadRecyclerViewFiller) filler.get(fragment())).getRequest().getHeader();
        assertTrue(new Gson().toJson(header).contains("\"user_id\":\"u4\""));
    }
}
