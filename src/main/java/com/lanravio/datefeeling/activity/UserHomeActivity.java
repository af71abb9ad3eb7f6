/*
 * Shows a user's profile page: a list header with the user's details and private-album preview,
 * above a paged list of that user's posts. onCreate reads the target user id, sets isMine, builds
 * the views, then sends the user-info (date007) and album (date008) requests and starts a
 * LazyLoadListViewFiller for posts (date009). doStuffWithResult fills the header and album grid
 * from responses, while the filler calls fetch and onFilled for each post page. isMine and the VIP
 * status decide which button shows and which screens open or prompt for VIP. Observer hooks added
 * in onStart reload posts or album when change notices arrive.
 */
package com.lanravio.datefeeling.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.android.volley.ResponseListener;
import com.lanravio.datefeeling.DateApplication;
import com.lanravio.datefeeling.R;
import com.lanravio.datefeeling.User;
import com.lanravio.datefeeling.adapter.UserDynamicAdapter;
import com.lanravio.datefeeling.api.entity.UserPrivatePhoto;
import com.lanravio.datefeeling.api.request.PageableRequest;
import com.lanravio.datefeeling.api.request.Request;
import com.lanravio.datefeeling.api.request.RequestHeader;
import com.lanravio.datefeeling.api.request.TipOffRequest;
import com.lanravio.datefeeling.api.request.UserAlbumRequest;
import com.lanravio.datefeeling.api.request.UserDynamRequest;
import com.lanravio.datefeeling.api.request.UserInfoRequest;
import com.lanravio.datefeeling.api.response.PageableResponse;
import com.lanravio.datefeeling.api.response.UserDynamicResult;
import com.lanravio.datefeeling.api.response.UserInfoResult;
import com.lanravio.datefeeling.api.response.UserPrivateAlbumResult;
import com.lanravio.datefeeling.image.CenterClipRoundImageProcessor;
import com.lanravio.datefeeling.media.PlayerEngineImpl;
import com.lanravio.datefeeling.media.PlayerEngineListener;
import com.lanravio.datefeeling.utils.ViewUtils;
import com.lanravio.datefeeling.widget.BottomStyleDialog;
import com.lanravio.datefeeling.widget.ContentViewHolder;
import com.lanravio.datefeeling.widget.LazyloadListView;
import com.lanravio.datefeeling.widget.SimpleStyleDialog;
import com.lanravio.datefeeling.widget.TagCloudView;
import com.lanravio.framework.image.RoundImageProcessor;
import com.lanravio.framework.utils.ToastMaster;
import com.lanravio.framework.widget.OnRippleCompleteListener;
import com.lanravio.framework.widget.RemoteImageView;
import com.lanravio.framework.widget.RippleButton;
import com.melnykov.fab.RippleFloatingActionLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fans.http.frame.packet.ApiRequest;
import org.fans.http.frame.packet.ApiResponse;
import org.fans.http.frame.toolbox.CollectionFetcher;
import org.fans.http.frame.toolbox.HttpTaskExecutor;
import org.fans.http.frame.toolbox.LazyLoadListViewFiller;

/**
 * One object serves as ripple click handler, fill callback and item extractor for the post filler,
 * and observer of the current user and of application change notices, so all these roles share the
 * fields below.
 */
public class UserHomeActivity extends NetworkActivity implements OnRippleCompleteListener, LazyLoadListViewFiller.OnFilledListenr, CollectionFetcher, Observer {
    /**
     * Shows child 1 while user info loads, child 0 once it arrives and child 2 when it fails; its
     * retry listener calls retry().
     */
    private ContentViewHolder userHomeAnimator;
    private LazyloadListView userHomeList;
    private RippleButton dateWithTaBtn;
    /**
     * Id of the profile owner from the user_id extra; sent as other_id in every request built here
     * and compared with the signed-in id to derive isMine.
     */
    private String otherUserId;
    private String nickName;
    private RemoteImageView userAvatarIv;
    private TextView userAreaTv;
    private TextView userAgeTv;
    private TextView userGenderTv;
    private TextView userProfessionTv;
    private ImageView voicePlayIv;
    private FrameLayout voicePlayLay;
    private RippleButton knowMoreBtn;
    private TextView signTv;
    private TagCloudView userAttrTag;
    /**
     * Last user-info payload, set at the end of refreshUIheader; the date, know-more and voice
     * handlers read it, so it is null until the first user-info response.
     */
    private UserInfoResult userData;
    private UserDynamicAdapter mAdapter;
    private GridLayout privatePhotoLay;
    private RippleFloatingActionLayout postDynamicLay;
    /**
     * Side length in pixels of each square album tile, from dimension w158; rightMargin (w10) is
     * the gap after each tile. Both are set in initData before the album request is sent.
     */
    private int width;
    private LazyLoadListViewFiller filler;
    private int rightMargin;
    /**
     * True only when a signed-in id exists and equals otherUserId; selects the post button over
     * the date button, drops the tip-off action and lifts the VIP gates.
     */
    private boolean isMine;
    /**
     * Created on the first voice tap and reused afterwards; stopped in onDestroy.
     */
    private PlayerEngineImpl player;
    private String userAvatar;
    /**
     * One less than the last visible position reported on the latest upward scroll;
     * scrollStateChange compares it with the adapter count to detect the end of the post list.
     */
    private int mLastVisiblePosition;
    /**
     * Request code passed to every BuyVipActivity.launchForResult call in this class.
     */
    private static final int VIP_REQUEST = 17;

    private ImageView vipMarkIv;

    /**
     * Set by update when a change notice arrives while the activity is finishing, in place of
     * reloading.
     */
    private boolean needRefresh;

    /**
     * Registers for current-user changes and for the two named change notices handled by update;
     * the matching removals are in onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        User.get().addObserver(this);
        DateApplication.getInstance().registerChange("refresh_dynamic", this);
        DateApplication.getInstance().registerChange("refresh_private_album", this);
    }

    /**
     * Order matters: isMine must be known before initView picks which button to show, and initView
     * must create the list, adapter and animator before initData starts requests that use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);

        Intent data = getIntent();
        if (data != null) {
            otherUserId = data.getStringExtra("user_id");
            nickName = data.getStringExtra("user_name");

            // With no signed-in id, or a different one, the page counts as someone else's; with no
            // intent, isMine keeps its default false and otherUserId stays null.
            isMine = User.get().getId() != null ? User.get().getId().equals(otherUserId) : false;
        }

        // The intent nickname is shown first; refreshUIheader replaces it when the server returns
        // a non-empty nick_name.
        setTitle(nickName);
        if (!isMine) {
            // Only other users' pages get the tip-off action, handled at position 1 in
            // onActionBarItemClick.
            setRightActionText(R.string.title_tip_off);
        }

        initView();

        initData();

    }

    private void initView() {
        userHomeAnimator = (ContentViewHolder) findViewById(R.id.user_home_animator);
        userHomeList = (LazyloadListView) findViewById(R.id.user_home_list);
        dateWithTaBtn = (RippleButton) findViewById(R.id.date_with_ta_btn);
        postDynamicLay = (RippleFloatingActionLayout) findViewById(R.id.post_dynamic_lay);

        // The animator's retry view reloads user info, album and posts together.
        userHomeAnimator.setRetryListener(new OnRippleCompleteListener() {

            @Override
            public void onComplete(View v) {
                retry();
            }
        });

        // Scrolling down reveals and scrolling up hides whichever floating button this page uses.
        userHomeList.setOnScrollPortraitListener(new LazyloadListView.OnScrollPortraitListener() {

            @Override
            public void scrollDown(int lastVisiblePosition) {
                if (isMine) {
                    postDynamicLay.show();
                } else {
                    dateWithTaBtn.show(true);
                }
            }

            @Override
            public void scrollUp(int lastVisiblePosition) {
                if (isMine) {
                    postDynamicLay.hide(true);
                } else {
                    dateWithTaBtn.hide(true);
                }
                // Only set here, one below the reported position, so it can be matched against the
                // adapter count when scrolling stops.
                mLastVisiblePosition = lastVisiblePosition - 1;
            }

            @SuppressWarnings("deprecation")
            @Override
            public void scrollStateChange(int scrollState, boolean isRollerUp) {
                // End-of-list VIP gate. It acts only when scrolling stops after an upward gesture
                // with more than four posts loaded (a full first page of five passes) and the
                // stored position equals the count. If the prompt is armed and becaseOfNotVip is
                // set, it shows the VIP prompt and disarms; otherwise a VIP user gets reachEnd
                // cleared so the filler can load more pages, and a non-VIP arms the prompt. A
                // non-VIP thus sees the prompt on every second such stop.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && isRollerUp) {
                    if (mAdapter.getCount() > 4) {
                        if (mLastVisiblePosition == mAdapter.getCount()) {
                            if (becaseOfNotVip && shouldShowDialog) {
                                final SimpleStyleDialog dialog = new SimpleStyleDialog(UserHomeActivity.this, "VIP用户才可以查看更多动态哦,现在就去开通VIP吧");
                                dialog.setOnPositiveButtonClickListener(new SimpleStyleDialog.OnPositiveButtonClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        BuyVipActivity.launchForResult(UserHomeActivity.this, VIP_REQUEST);
                                    }
                                });
                                dialog.show();
                                shouldShowDialog = false;
                            } else {
                                if (User.get().isVip()) {
                                    filler.getRequestProxy().setReachEnd(false);
                                } else {
                                    shouldShowDialog = true;
                                }
                            }
                        }
                    }
                }
            }
        });
        // The header is inflated without a parent and added before setAdapter, so it sits above
        // every post row.
        View header = LayoutInflater.from(this).inflate(R.layout.header_user_home, null);
        initHeader(header);

        mAdapter = new UserDynamicAdapter(this);
        // The adapter starts with an empty list, so getCount is 0 until the first page arrives.
        mAdapter.setList(new ArrayList());
        userHomeList.addHeaderView(header);
        userHomeList.setAdapter(mAdapter);
        // Exactly one of the two floating buttons is visible and wired to onComplete.
        if (isMine) {
            dateWithTaBtn.setVisibility(View.GONE);
            postDynamicLay.setVisibility(View.VISIBLE);
            postDynamicLay.setOnRippleCompleteListener(this);
        } else {
            postDynamicLay.setVisibility(View.GONE);
            dateWithTaBtn.setVisibility(View.VISIBLE);
            dateWithTaBtn.setOnRippleCompleteListener(this);
        }
    }

    /**
     * Reissues all three loads; used by the animator's retry view.
     */
    private void retry() {
        requestUserInfo();
        requestPrivateAlbum();
        filler.reFillList();
    }

    private void initHeader(View header) {
        userAvatarIv = (RemoteImageView) header.findViewById(R.id.user_avatar_iv);
        vipMarkIv = (ImageView) header.findViewById(R.id.vip_mark_iv);
        userAreaTv = (TextView) header.findViewById(R.id.user_area_tv);
        userAgeTv = (TextView) header.findViewById(R.id.user_age_tv);
        userGenderTv = (TextView) header.findViewById(R.id.user_gender_tv);
        userProfessionTv = (TextView) header.findViewById(R.id.user_profession_tv);
        voicePlayLay = (FrameLayout) header.findViewById(R.id.voice_play_lay);
        voicePlayIv = (ImageView) header.findViewById(R.id.voice_play_iv);
        signTv = (TextView) header.findViewById(R.id.sign_tv);
        userAttrTag = (TagCloudView) header.findViewById(R.id.user_attr_tag);
        knowMoreBtn = (RippleButton) header.findViewById(R.id.know_more_btn);
        privatePhotoLay = (GridLayout) header.findViewById(R.id.private_photo_lay);

        // The know-more button uses the ripple callback onComplete, while avatar and voice views
        // use plain clicks handled in onClick.
        knowMoreBtn.setOnRippleCompleteListener(this);
        userAvatarIv.setOnClickListener(this);
        voicePlayLay.setOnClickListener(this);

    }

    private void initData() {
        // Read before requestPrivateAlbum so the tile size is set by the time its response is laid
        // out.
        width = getResources().getDimensionPixelSize(R.dimen.w158);
        rightMargin = getResources().getDimensionPixelSize(R.dimen.w10);

        requestUserInfo();

        requestPrivateAlbum();

        // Posts are requested five per page; the filler owns paging, calling fetch to pull items
        // from each page and onFilled after each fill.
        UserDynamRequest requestBody = new UserDynamRequest();
        requestBody.setOther_id(otherUserId);
        requestBody.setPageSize(5);
        PageableRequest request = new PageableRequest(RequestHeader.create("date009"), requestBody);

        filler = new LazyLoadListViewFiller(this, request, userHomeList);
        filler.setCollectionFetcher(this);
        filler.setOnFilledListenr(this);
        // startFillList loads the first page; retry and update call reFillList to start over.
        filler.startFillList();
    }

    private void requestPrivateAlbum() {
        UserAlbumRequest requestBody = new UserAlbumRequest();
        requestBody.setOther_id(otherUserId);
        // Asks for a page of three photos for the preview grid.
        requestBody.setPageSize(3);
        Request request = new Request(RequestHeader.create("date008"), requestBody);

        asynRequest(false, request);
    }

    private void requestUserInfo() {
        // Puts the animator on its loading child for the duration of the request;
        // doStuffWithResult switches to 0 and onRequestFailed to 2.
        userHomeAnimator.setDisplayedChild(1);
        UserInfoRequest requestBody = new UserInfoRequest();
        requestBody.setOther_id(otherUserId);
        Request request = new Request(RequestHeader.create("date007"), requestBody);

        asynRequest(false, request);
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        super.doStuffWithResult(request, result);
        if ("date007".equals(request.getMethod())) {
            userHomeAnimator.setDisplayedChild(0);
            UserInfoResult userInfo = (UserInfoResult) result.getData();
            refreshUIheader(userInfo);

        } else if ("date008".equals(request.getMethod())) {
            UserPrivateAlbumResult resp = (UserPrivateAlbumResult) result.getData();
            refreshPrivateAlbum(resp);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        // Only a failed user-info load switches to the error child; a failed album request leaves
        // the grid as it was.
        super.onRequestFailed(request, error);
        if ("date007".equals(request.getMethod())) {
            userHomeAnimator.setDisplayedChild(2);
        }
    }

    /**
     * Rebuilds the album grid on each response: one square rounded tile per returned photo, w158
     * wide with a w10 gap on its right, followed by one extra tile from view_private_album, so
     * three photos give four children. The listener sits on the grid, not on single tiles. An
     * empty or null list keeps only the extra tile on one's own page and hides the grid otherwise.
     */
    private void refreshPrivateAlbum(UserPrivateAlbumResult resp) {
        List<UserPrivatePhoto> photoList = resp.getItems();

        if (photoList != null && photoList.size() > 0) {
            privatePhotoLay.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated responses, such as after retry or a refresh notice,
            // from stacking tiles.
            privatePhotoLay.removeAllViews();

            int size = photoList.size();

            for (int i = 0; i < size; i++) {
                RemoteImageView photoIv = new RemoteImageView(this);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = width;
                params.height = width;

                params.setMargins(0, 0, rightMargin, 0);

                photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoIv.setBitmapTransformation(new CenterClipRoundImageProcessor(this, ViewUtils.getDimenPx(R.dimen.w20), 1f));
                photoIv.setLayoutParams(params);
                photoIv.setImageUri(R.drawable.img_empty, photoList.get(i).getAlbum_s_url());

                privatePhotoLay.addView(photoIv);
            }

            View view = LayoutInflater.from(UserHomeActivity.this).inflate(R.layout.view_private_album, null);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            params.height = width;
            view.setLayoutParams(params);

            privatePhotoLay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The gate applies only to a non-VIP viewing someone else; everyone else goes
                    // straight to PrivateAlbumActivity.
                    if (!User.get().isVip() && !isMine) {
                        final SimpleStyleDialog dialog = new SimpleStyleDialog(UserHomeActivity.this, "VIP用户才可以查看私密照哦，现在就去开通VIP吧");
                        dialog.setOnPositiveButtonClickListener(new SimpleStyleDialog.OnPositiveButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                BuyVipActivity.launchForResult(UserHomeActivity.this, VIP_REQUEST);
                            }
                        });
                        dialog.show();
                    } else {
                        PrivateAlbumActivity.launch(UserHomeActivity.this, otherUserId);
                    }
                }
            });

            privatePhotoLay.addView(view);
        } else {
            // Own profile without photos still shows the entry to the private album
            if (isMine) {
                privatePhotoLay.removeAllViews();
                View view = LayoutInflater.from(UserHomeActivity.this).inflate(R.layout.view_private_album, null);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = width;
                params.height = width;
                view.setLayoutParams(params);

                privatePhotoLay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PrivateAlbumActivity.launch(UserHomeActivity.this, otherUserId);
                    }
                });

                privatePhotoLay.addView(view);
            } else {
                // Another user with no photos gets no grid at all.
                privatePhotoLay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * becaseOfNotVip is set by onFilled when paging was cut off for a non-VIP; shouldShowDialog
     * arms the end-of-list VIP prompt in scrollStateChange.
     */
    protected boolean becaseOfNotVip;
    protected boolean shouldShowDialog;

    /**
     * Copies user-info fields into the header. A null sign shows default_sign while an empty one
     * is shown as is; an empty age leaves the age view untouched; gender 1 and is_vip 1 pick the
     * first label and the VIP icon, any other value the alternative. The voice row appears only
     * with a non-empty voice url.
     */
    private void refreshUIheader(UserInfoResult userInfo) {
        if (!TextUtils.isEmpty(userInfo.getNick_name())) {
            setTitle(userInfo.getNick_name());
        }

        userAvatar = userInfo.getUser_img();

        userAvatarIv.setBitmapTransformation(new RoundImageProcessor(this));
        userAvatarIv.setImageUri(R.mipmap.icon_avatar, userInfo.getUser_img());

        vipMarkIv.setImageResource(userInfo.getIs_vip() == 1 ? R.mipmap.icon_vip : R.mipmap.icon_vip_off);

        userAreaTv.setText(userInfo.getArea());
        userGenderTv.setText(userInfo.getGender() == 1 ? "男" : "女");
        userProfessionTv.setText(userInfo.getOccupation());
        if (!TextUtils.isEmpty(userInfo.getAge())) {
            userAgeTv.setText(userInfo.getAge() + "岁");
        }
        voicePlayLay.setVisibility(!TextUtils.isEmpty(userInfo.getVoice_url()) ? View.VISIBLE : View.GONE);
        if (userInfo.getSign() != null) {
            signTv.setText(userInfo.getSign());
        } else {
            signTv.setText(getString(R.string.default_sign));
        }

        // Type then feature become tags, each skipped when empty, so the cloud holds zero to two
        // tags.
        List<String> userAttr = new ArrayList<String>();
        if (!TextUtils.isEmpty(userInfo.getType())) {
            userAttr.add(userInfo.getType());
        }
        if (!TextUtils.isEmpty(userInfo.getFeature())) {
            userAttr.add(userInfo.getFeature());
        }
        userAttrTag.setTags(userAttr);

        // Stored only after the views are filled; before the first response userData is null.
        userData = userInfo;

    }

    /**
     * Called whenever an item in your actions menu is pressed.
     */
    @Override
    protected void onActionBarItemClick(View view, int position) {
        // Position 1 is the tip-off action added in onCreate for other users' pages. The chosen
        // reason text is sent as the remark under method date030 through HttpTaskExecutor, and the
        // inline listener reports the outcome as a toast.
        super.onActionBarItemClick(view, position);
        if (position == 1) {
            final String[] tipOffItems = new String[] { "广告推销", "骗子酒托", "传播色情信息" };
            final BottomStyleDialog dialog = new BottomStyleDialog(this, tipOffItems);
            dialog.setOnItemClickListener(new BottomStyleDialog.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    TipOffRequest request = new TipOffRequest();
                    request.setOther_id(otherUserId);
                    request.setRemark(tipOffItems[position]);
                    HttpTaskExecutor.getInstance().execute(new Request(RequestHeader.create("date030"), request), new ResponseListener<ApiResponse<?>>() {

                        @Override
                        public void onResponse(ApiResponse<?> response) {
                            ToastMaster.popToast(UserHomeActivity.this, "举报成功");
                        }

                        @Override
                        public void onError(HttpError error) {
                            ToastMaster.popToast(UserHomeActivity.this, error.getCauseMessage());
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onComplete(View v) {
        // Handles the ripple buttons. Visitors are sent to login for every action except the date
        // button on one's own page, which only shows a toast; the know-more screen needs VIP
        // unless the page is one's own, otherwise a prompt offers BuyVipActivity.
        switch (v.getId()) {
        case R.id.date_with_ta_btn:
            if (isMine) {
                ToastMaster.shortToast("不能和自己约会哦...");
            } else {
                if (User.get().isVisitor()) {
                    LoginActivity.launch(this, false);
                } else {
                    // userData is whatever the last user-info response held.
                    FindDateActivity.launch(this, userData);
                }
            }
            break;
        case R.id.post_dynamic_lay:
            if (User.get().isVisitor()) {
                LoginActivity.launch(this, false);
            } else {
                PostDynamicActivity.launch(this);
            }
            break;
        case R.id.know_more_btn:
            if (User.get().isVisitor()) {
                LoginActivity.launch(this, false);
            } else {
                if (User.get().isVip() || isMine) {
                    MoreUserDataActivity.launch(this, userData);
                } else {
                    final SimpleStyleDialog dialog = new SimpleStyleDialog(this, "VIP用户才可以查看Ta的联系方式与更多资料哦，现在就去开通VIP吧");
                    dialog.setOnPositiveButtonClickListener(new SimpleStyleDialog.OnPositiveButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            BuyVipActivity.launchForResult(UserHomeActivity.this, VIP_REQUEST);
                        }
                    });
                    dialog.show();
                }
            }
            break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The avatar opens in the photo pager only once refreshUIheader has stored a non-empty
        // url.
        if (v.getId() == R.id.user_avatar_iv) {
            if (!TextUtils.isEmpty(userAvatar)) {
                PhotoPagerActivity.launch(this, userAvatar, userAvatar);
            }
        } else if (v.getId() == R.id.voice_play_lay) {
            // Reads userData, which refreshUIheader fills; the voice row is only visible after
            // that has run with a non-empty url.
            if (userData.getVoice_url() != null) {
                final AnimationDrawable voiceAnimi = (AnimationDrawable) voicePlayIv.getBackground();
                // The player and its listener are built once. The listener drives the frame
                // animation on voicePlayIv's background: it starts on play, stops on pause keeping
                // the current frame, and stops and resets to frame 0 on stop or stream error.
                if (player == null) {
                    player = new PlayerEngineImpl();
                    player.setListener(new PlayerEngineListener() {

                        @Override
                        public boolean onPlayerStart() {
                            voiceAnimi.start();
                            return false;
                        }

                        @Override
                        public void onPlayerProgress(int seconds) {

                        }

                        @Override
                        public void onPlayerBuffering(int percent) {

                        }

                        @Override
                        public void onPlayerStop() {
                            voiceAnimi.stop();
                            voiceAnimi.selectDrawable(0);
                        }

                        @Override
                        public void onPlayerPause() {
                            voiceAnimi.stop();
                        }

                        @Override
                        public void onPlayerStreamError() {
                            voiceAnimi.stop();
                            voiceAnimi.selectDrawable(0);
                        }

                        @Override
                        public void onPlayerPrepared(int duration) {
                        }
                    });
                }
                player.open(userData.getVoice_url());

                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        }
    }

    /**
     * Entry point for other screens; the two extras are the ones onCreate reads.
     */
    public static void launch(Context context, String userId, String nickName) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", nickName);
        context.startActivity(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFilled(int currentPage, boolean hasNextPage, org.fans.http.frame.packet.PageableRequest currentRequest, ApiResponse<?> response) {
        // Non-VIP visitors only get the first page of another user's posts
        if (!User.get().isVip() && hasNextPage && !isMine) {
            // Marking the end stops further page loads, and becaseOfNotVip lets scrollStateChange
            // tell this cut-off apart from a real end of the list.
            filler.getRequestProxy().setReachEnd(true);
            becaseOfNotVip = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<?> fetch(ApiResponse<?> response) {
        // Pulls the post items out of each page for the filler; a response without data yields
        // null rather than an empty list.
        PageableResponse<UserDynamicResult> resp = (PageableResponse<UserDynamicResult>) response;
        UserDynamicResult result = resp.getData();
        return result != null ? result.getItems() : null;
    }

    @Override
    protected void onDestroy() {
        // Stops any voice playback and drops the observers registered in onStart.
        super.onDestroy();
        if (player != null) {
            player.stop();
        }
        User.get().deleteObserver(this);
        DateApplication.getInstance().unRegisterChange("refresh_dynamic", this);
        DateApplication.getInstance().unRegisterChange("refresh_private_album", this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(Observable observable, Object data) {
        // Runs for current-user changes and for the two named notices. isMine is recomputed since
        // the signed-in user may have changed; refresh_dynamic refills the post list and
        // refresh_private_album reloads the album grid. While finishing nothing reloads and
        // needRefresh is set instead.
        if (isFinishing()) {
            needRefresh = true;
        } else {
            isMine = User.get().getId() != null ? User.get().getId().equals(otherUserId) : false;
            if ("refresh_dynamic".equals(data)) {
                filler.reFillList();
            }
            if ("refresh_private_album".equals(data)) {
                requestPrivateAlbum();
            }
        }
    }
}
