/*
 * Drives UserHomeActivity under Robolectric against the BackendServer. It covers the profile
 * header, retry, the private album's access rules, post paging with the VIP limit, reporting a
 * user, photo and voice playback, login before a date, and posting on one's own profile. open
 * starts the page for a user id and waits for the load to settle. next follows a started intent
 * into the target screen, and confirmVipDialog accepts the VIP prompt.
 */
package com.lanravio.datefeeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.lanravio.datefeeling.activity.BuyVipActivity;
import com.lanravio.datefeeling.activity.FindDateActivity;
import com.lanravio.datefeeling.activity.LoginActivity;
import com.lanravio.datefeeling.activity.MoreUserDataActivity;
import com.lanravio.datefeeling.activity.PhotoPagerActivity;
import com.lanravio.datefeeling.activity.PostDynamicActivity;
import com.lanravio.datefeeling.activity.PrivateAlbumActivity;
import com.lanravio.datefeeling.activity.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest extends TestSupport {
    private UserHomeActivity activity;
    private ListView list;
    private ViewGroup album;

    /**
     * Waits until the animator leaves child 1, which it shows while loading. It then sleeps 200 ms
     * and idles the looper so the list and album, which load separately, can arrive too.
     */
    private void open(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("user_id", userId);
        activity = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.user_home_list);
        album = (ViewGroup) activity.findViewById(R.id.private_photo_lay);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return ((ViewAnimator) activity.findViewById(R.id.user_home_animator)).getDisplayedChild() != 1;
            }
        });
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts the class of the next started intent, then builds that screen from the same intent
     * so its extras carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void confirmVipDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BuyVipActivity.class.getName(), started(activity));
    }

    /**
     * Selects the last row, then sends SCROLL_STATE_IDLE by hand to the list's own scroll
     * listener. The cast requires the list to implement OnScrollListener.
     */
    private void scrollToBottom() {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView.OnScrollListener) list).onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void headerShowsTheUserAndRetryReloadsAllThreeParts() throws Exception {
        open("u1");
        String header = texts(activity.getWindow().getDecorView());
        for (String s : new String[] { "小雨", "24岁", "女", "上海", "设计师", "喜欢旅行", "白领", "温柔" }) {
            assertTrue(s, header.contains(s));
        }
        // u1 is a VIP, so the VIP mark icon is shown and there is a voice row.
        assertEquals(R.mipmap.icon_vip, shadowOf(((ImageView) activity.findViewById(R.id.vip_mark_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_play_lay).getVisibility());
        open("u3");
        // u3 has no signature, so the default sign text is shown and the voice row is gone.
        assertTrue(texts(list).contains(activity.getString(R.string.default_sign)));
        assertEquals(View.GONE, activity.findViewById(R.id.voice_play_lay).getVisibility());
        offline(true);
        // Opening offline leaves the animator on child 2, the retry view. The app is put back
        // online before the retry click so the reload succeeds.
        open("u1");
        offline(false);
        ViewAnimator animator = (ViewAnimator) activity.findViewById(R.id.user_home_animator);
        assertEquals(2, animator.getDisplayedChild());
        animator.getChildAt(2).performClick();
        // One retry reloads all three parts: posts, the title and the four album items.
        waitText(list, "看了电影");
        assertTrue(texts(activity.findViewById(R.id.title_bar)).contains("小雨"));
        assertEquals(4, album.getChildCount());
    }

    @Test
    public void albumOpensForVipUsersAndTheOwnerOnly() throws Exception {
        open("u1");
        assertEquals(4, album.getChildCount());
        // A visitor without VIP who taps the album gets the VIP prompt.
        album.performClick();
        confirmVipDialog();
        // Logging in as the owner u1 and notifying the User lets the same tap open
        // PrivateAlbumActivity with four photos.
        login("u1", 0, 0);
        User.get().notifyChange();
        album.performClick();
        waitChildren((ViewGroup) next(activity, PrivateAlbumActivity.class).findViewById(R.id.album_grid), 4);
        album.removeAllViews();
        // The refresh_private_album broadcast refills the album row after it has been emptied.
        DateApplication.getInstance().notifyChange("refresh_private_album");
        waitChildren(album, 4);
        open("u2");
        // Opened by u1, another user's album is hidden; opened by its owner u2, it shows one item.
        assertEquals(View.GONE, album.getVisibility());
        login("u2", 1, 0);
        open("u2");
        assertEquals(1, album.getChildCount());
    }

    @Test
    public void nonVipVisitorsGetFirstPageOfPostsAndVipDialogOnSecondArrivalAtBottom() throws Exception {
        open("u1");
        // A non-VIP visitor gets six rows on the first page.
        assertEquals(6, list.getCount());
        scrollToBottom();
        assertNull(ShadowDialog.getLatestDialog());
        // The first arrival at the bottom does nothing; the second adds no rows and brings up the
        // VIP prompt.
        scrollToBottom();
        assertEquals(6, list.getCount());
        confirmVipDialog();
        login("u4", 1, 1);
        open("u1");
        // For a VIP visitor, reaching the bottom loads more posts until there are eight rows.
        scrollToBottom();
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return list.getCount() == 8;
            }
        });
    }

    /**
     * Opens the report dialog and returns the first child of its content, the container holding
     * one row per reason.
     */
    private ViewGroup tipOffReasons() {
        activity.findViewById(R.id.action_right).performClick();
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void tipOffSendsTheReasonAndToastsTheAnswer() throws Exception {
        open("u1");
        assertEquals("广告推销|骗子酒托|传播色情信息|", texts(tipOffReasons()));
        // Reporting with the second reason is answered by the success toast.
        tipOffReasons().getChildAt(1).performClick();
        waitToast("举报成功");
        // For the unknown user x9, the server's message is shown as the toast.
        open("x9");
        tipOffReasons().getChildAt(0).performClick();
        waitToast("用户不存在");
    }

    @Test
    public void avatarOpensPictureAndVoiceRowPlaysWithAnimation() throws Exception {
        open("u1");
        activity.findViewById(R.id.user_avatar_iv).performClick();
        Activity photo = next(activity, PhotoPagerActivity.class);
        // The avatar opens PhotoPagerActivity with a single photo.
        assertEquals(1, ((ViewGroup) photo.findViewById(R.id.photo_lay)).getChildCount());
        // The voice URL must be registered as media before the click so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url().replace("api", "voice/u1.mp3")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AnimationDrawable frames = (AnimationDrawable) activity.findViewById(R.id.voice_play_iv).getBackground();
        activity.findViewById(R.id.voice_play_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, playback has started and the frame animation is running; a second click
        // stops both.
        assertTrue(frames.isRunning());
        activity.findViewById(R.id.voice_play_lay).performClick();
        assertFalse(frames.isRunning());
    }

    @Test
    public void visitorsLogInFirstThenDateAndMoreDataOpen() throws Exception {
        open("u1");
        activity.findViewById(R.id.date_with_ta_btn).performClick();
        Activity login = next(activity, LoginActivity.class);
        // With empty fields the login screen shows a prompt to enter account and password.
        login.findViewById(R.id.submit).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.account_et)).setText("user2");
        ((EditText) login.findViewById(R.id.password_et)).setText("bad");
        login.findViewById(R.id.submit).performClick();
        // A wrong password for user2 is rejected with the server's message.
        waitToast("账号或密码错误");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.submit).performClick();
        // A successful login finishes the screen and sets the User to u2, who is not a VIP.
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return login.isFinishing();
            }
        });
        assertEquals("u2", User.get().getId());
        assertFalse(User.get().isVip());
        activity.findViewById(R.id.date_with_ta_btn).performClick();
        // Once logged in, the date button opens FindDateActivity, which names the profile's user.
        assertTrue(texts(next(activity, FindDateActivity.class).getWindow().getDecorView()).contains("和 小雨 约会"));
        activity.findViewById(R.id.know_more_btn).performClick();
        // More data requires VIP, so a non-VIP gets the prompt; after a VIP login it opens
        // MoreUserDataActivity with the profession.
        confirmVipDialog();
        login("u2", 1, 1);
        activity.findViewById(R.id.know_more_btn).performClick();
        assertTrue(texts(next(activity, MoreUserDataActivity.class).getWindow().getDecorView()).contains("职业：设计师"));
    }

    @Test
    public void ownProfilePostsANewPost() throws Exception {
        login("u4", 1, 0);
        open("u4");
        // Only on one's own profile does the post entry lead to PostDynamicActivity.
        activity.findViewById(R.id.post_dynamic_lay).performClick();
        Activity post = next(activity, PostDynamicActivity.class);
        post.findViewById(R.id.submit).performClick();
        // Submitting empty content shows a prompt to write something and does not send.
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.content_et)).setText("周末去爬山");
        post.findViewById(R.id.submit).performClick();
        // A real post appears in the profile's list, and the post screen finishes.
        waitText(list, "周末去爬山");
        assertTrue(post.isFinishing());
    }
}
