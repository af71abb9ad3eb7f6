/*
 * Shows a horizontal, one-card-at-a-time pager of profile cards loaded page by page through
 * LazyLoadRecyclerViewFiller, with filtering, a voice-clip button for the centred card, and
 * VIP-only paging. onPrepareData builds the single pageable request that search, reFresh and
 * updateFiller later mutate in place; fetch unpacks each response, and onFilled or onLoadingFailed
 * close the loading dialog. For non-VIP users with no filter, the first results are saved to a
 * local store and stamped in shared preferences, so later starts and refreshes on the same day
 * reuse them instead of calling the network. Scroll callbacks scale neighbouring cards, trigger
 * refreshes or the VIP purchase screen at either end, and stop playback when a card settles. The
 * fragment observes the User singleton so that user-id changes reach the request header.
 */
package com.lanravio.datefeeling.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.HttpError;
import com.lanravio.datefeeling.R;
import com.lanravio.datefeeling.User;
import com.lanravio.datefeeling.activity.FilterGirlsActivity;
import com.lanravio.datefeeling.activity.BuyVipActivity;
import com.lanravio.datefeeling.activity.UserHomeActivity;
import com.lanravio.datefeeling.adapter.DayMeetAdapter;
import com.lanravio.datefeeling.api.entity.MainPageData;
import com.lanravio.datefeeling.api.request.MainPageDateRequest;
import com.lanravio.datefeeling.api.request.PageableRequest;
import com.lanravio.datefeeling.api.request.RequestHeader;
import com.lanravio.datefeeling.api.response.MainPageDataResult;
import com.lanravio.datefeeling.api.response.PageableResponse;
import com.lanravio.datefeeling.media.PlayerEngineImpl;
import com.lanravio.datefeeling.media.PlayerEngineListener;
import com.lanravio.datefeeling.utils.DateUtil;
import com.lanravio.datefeeling.utils.LazyLoadRecyclerViewFiller;
import com.lanravio.datefeeling.utils.Utils;
import com.lanravio.datefeeling.widget.ContentViewHolder;
import com.lanravio.datefeeling.widget.RecyclerViewPager;
import com.lanravio.framework.SP;
import com.lanravio.framework.widget.LoadingDialog;
import com.lanravio.framework.widget.OnRippleCompleteListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fans.http.frame.packet.ApiResponse;
import org.fans.http.frame.packet.PageableRequestProxy;
import org.fans.http.frame.toolbox.CollectionFetcher;

/**
 * Acts as the filler's collection fetcher and fill listener, the click handler for the voice
 * button, the player's listener and an observer of User, so most of its behaviour arrives through
 * these callbacks.
 */
public class HomeFragment extends NetworkFragment implements CollectionFetcher, LazyLoadRecyclerViewFiller.OnFilledListenr, View.OnClickListener, PlayerEngineListener, Observer {
    /**
     * Request codes passed to the filter and VIP activities and checked in onActivityResult;
     * REFRESH_DELAYER is instead a Handler message id.
     */
    private static final int FILTER_GIRLS = 11;
    private static final int VIP_REQUEST = 16;
    private static final int REFRESH_DELAYER = 18;
    private RecyclerViewPager mRecyclerView;

    private DayMeetAdapter mAdapter;
    private LazyLoadRecyclerViewFiller filler;

    /**
     * Filter values copied into the request body; the pair "0"/"0" means unfiltered, the only
     * state in which results are cached.
     */
    private String type = "0";
    private String feature = "0";
    /**
     * Set in onScrolled from the sign of dx; dx of zero counts as not moving toward the last card.
     */
    private boolean isSlidingToLast;
    /**
     * Two-step latches: the first idle stop at an end arms the flag, and the next idle stop at
     * that end acts on it.
     */
    private boolean shouldRefresh;
    private boolean shouldShowDialog;
    /**
     * Set when User changes while the fragment is detached, so onRefreshData can apply the header
     * update later.
     */
    private boolean change;
    private ContentViewHolder viewAnimator;

    private LoadingDialog loadingDialog;
    private LinearLayout playVoiceLay;
    private View playIv;
    private PlayerEngineImpl player;
    private int gender;


    /**
     * Locally cached cards for the current gender; set to null after a gender change so reFresh
     * reloads them.
     */
    private List<MainPageData> mainPageDataList;

    @Override
    public void onStart() {
        super.onStart();
        // Observable.addObserver ignores an observer that is already registered, so repeated
        // onStart calls do not add duplicates.
        User.get().addObserver(this);
    }

    @Override protected int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override public void onInflateView(View contentView) {
        super.onInflateView(contentView);

        getSupportedActionBar().getLeftView().setVisibility(View.GONE);
        setTitle(getString(R.string.title_date_everyday));
        setRightActionItem(R.mipmap.icon_fliter);

        mRecyclerView = (RecyclerViewPager) contentView.findViewById(R.id.girls_list);
        viewAnimator = (ContentViewHolder) contentView.findViewById(R.id.day_meet_animator);
        playVoiceLay = (LinearLayout) contentView.findViewById(R.id.play_voice_lay);
        playIv = contentView.findViewById(R.id.paly_voice_iv);

        initLoadingDialog();

        // Horizontal layout, one card per page; the scaling code below assumes the current card is
        // centred with the same padding on both sides.
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layout);
        mAdapter = new DayMeetAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mAdapter.setItemList(new ArrayList<MainPageData>());

        playVoiceLay.setOnClickListener(this);

        // Both the retry view and the adapter's retry item restart loading from the first page.
        viewAnimator.setRetryListener(new OnRippleCompleteListener() {
            @Override public void onComplete(View view) {
                requestGirlsData();
            }
        });
        mAdapter.setOnUserPageClickListener(new DayMeetAdapter.OnUserPageClickListener() {
            @Override public void onGoUserPageClick(int position) {
                List<MainPageData> items = mAdapter.getItemList();
                UserHomeActivity.launch(getActivity(), items.get(position).getUser_id(), items.get(position).getNick_name());
            }

            @Override public void reTryLoadClick() {
                requestGirlsData();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle means a page has settled: playback from the previous card stops, and the
                // voice button follows the new card.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (player != null && player.isPlaying()) {
                        player.stop();
                    }
                    int position = mRecyclerView.getCurrentPosition();
                    List<MainPageData> items = mAdapter.getItemList();
                    // The size check guards against a current position past the end while the list
                    // is empty or being replaced.
                    if (items.size() != 0 && items.size() > position) {
                        String voiceUrl = items.get(position).getVoice_url();
                        if (TextUtils.isEmpty(voiceUrl)) {
                            playVoiceLay.setVisibility(View.GONE);
                        } else {
                            playVoiceLay.setVisibility(View.VISIBLE);
                        }
                    }
                    // Reaching page 0 while moving back clears shouldRefresh through onScrolled,
                    // so the first idle there only arms it; a second idle with no scroll in
                    // between, such as a pull past the first card, calls reFresh.
                    if (!isSlidingToLast && !mRecyclerView.isLoading && position == 0) {
                        if (shouldRefresh) {
                            reFresh();
                            shouldRefresh = false;
                        } else {
                            shouldRefresh = true;
                        }
                    }
                    // The same arm-then-act pattern at the last card: non-VIP users get the
                    // purchase screen on the second stop, and VIP users only toggle the flag,
                    // since they page on through onScrolled.
                    if (isSlidingToLast && !mRecyclerView.isLoading && position == mAdapter.getItemCount() - 1) {
                        if (shouldShowDialog && !User.get().isVip()) {
                            BuyVipActivity.launchForResult(getActivity(), VIP_REQUEST);
                            shouldShowDialog = false;
                        } else {
                            shouldShowDialog = true;
                        }
                    }
                }
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skipped while a page is loading, so scaling and load-more triggering pause until
                // the filler finishes.
                if (!mRecyclerView.isLoading) {
                    int currentPosition = mRecyclerView.getCurrentPosition();
                    int itemCount = mAdapter.getItemCount();
                    int childCount = mRecyclerView.getChildCount();
                    // No children means nothing to measure; getChildAt(0) below would be null.
                    if (childCount == 0) {
                        return;
                    }
                    int width = mRecyclerView.getChildAt(0).getWidth();
                    // padding is the left edge of a centred card. With a 720 px pager and 600 px
                    // cards it is 60.
                    int padding = (mRecyclerView.getWidth() - width) / 2;
                    List<MainPageData> items = mAdapter.getItemList();
                    String voiceUrl = null;
                    if (currentPosition < items.size()) {
                        voiceUrl = items.get(currentPosition).getVoice_url();
                    }
                    if (TextUtils.isEmpty(voiceUrl) && playVoiceLay.isShown()) {
                        playVoiceLay.setVisibility(View.GONE);
                    }

                    // shrink pages as they move away from the centre
                    for (int j = 0; j < childCount; j++) {
                        View v = recyclerView.getChildAt(j);
                        float rate = 0;
                        // Cards at or left of the centre slot shrink as they move left. With
                        // padding 60 and width 600, left = -240 gives rate (60+240)/600 = 0.5 and
                        // scale 0.95. A card more than one width past the slot uses rate 1, giving
                        // 0.9.
                        if (v.getLeft() <= padding) {
                            if (v.getLeft() >= padding - v.getWidth()) {
                                rate = (padding - v.getLeft()) * 1.0f / v.getWidth();
                            } else {
                                rate = 1;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                v.setScaleY(1 - 0.1f * rate);
                                v.setScaleX(1 - 0.1f * rate);
                            }
                        } else {
                            // Cards right of centre grow as they approach it. With a 720 px pager,
                            // padding 60 and width 600, left = 360 gives rate (720-60-360)/600 =
                            // 0.5 and scale 0.95. Left = 60 gives 1.0, matching the other branch
                            // at the centre. Beyond the right slot, rate stays 0 and the scale
                            // stays 0.9.
                            if (v.getLeft() <= recyclerView.getWidth() - padding) {
                                rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                v.setScaleY(0.9f + 0.1f * rate);
                                v.setScaleX(0.9f + 0.1f * rate);
                            }
                        }
                    }
                    // Moving backward also disarms shouldRefresh, so reFresh needs a second idle
                    // at page 0 with no backward scroll before it.
                    if (dx > 0) {
                        isSlidingToLast = true;
                    } else {
                        isSlidingToLast = false;
                        shouldRefresh = false;
                    }
                    // Loads the next page when the second-to-last card is reached while moving
                    // forward, but only for VIP users. Non-VIP users never page past what is
                    // loaded and instead reach the purchase prompt at the last card.
                    if (isSlidingToLast && mRecyclerView.hasMore && currentPosition >= itemCount - 2 && mRecyclerView.getOnRightRefreshListener() != null
                        && User.get().isVip()) {
                        mRecyclerView.getOnRightRefreshListener().onRefresh(mRecyclerView);
                    }
                }
            }
        });
        // After a layout, such as new data, onScrolled has not run, so neighbouring cards are set
        // to the 0.9 side scale here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // With fewer than three children, the neighbour is child 1 when the first card
                    // is current and otherwise child 0. With three or more, children 0 and 2 flank
                    // the centred child 1.
                    if (mRecyclerView.getChildCount() < 3) {
                        if (mRecyclerView.getChildAt(1) != null) {
                            if (mRecyclerView.getCurrentPosition() == 0) {
                                View v1 = mRecyclerView.getChildAt(1);
                                v1.setScaleY(0.9f);
                                v1.setScaleX(0.9f);
                            } else {
                                View v1 = mRecyclerView.getChildAt(0);
                                v1.setScaleY(0.9f);
                                v1.setScaleX(0.9f);
                            }
                        }
                    } else {
                        if (mRecyclerView.getChildAt(0) != null) {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                        if (mRecyclerView.getChildAt(2) != null) {
                            View v1 = mRecyclerView.getChildAt(2);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                }
            });
        }
    }


    /**
     * Creates the dialog once; touches outside do not close it, so it stays until a load finishes,
     * fails, or the delayed message fires.
     */
    private void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void dismissLoadingView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the dialog first; every path ends in a dismissal, either from the filler callbacks
     * after search or from the delayed REFRESH_DELAYER message.
     */
    private void reFresh() {
        loadingDialog.show();
        // Reloads from the local store when the list was cleared, for example after the filter
        // changed gender; gender 0 reads the female store and any other value reads the male
        // store.
        if (mainPageDataList == null || mainPageDataList.size() == 0) {
            mainPageDataList = Utils.converToMainPagerDataList(gender == 0 ? Utils.queryFemaleGDMainData() : Utils.queryMaleGDMainData());
        }
        long refreshTime = SP.getDefaultSP().getLong("refresh_time_cache", 0);
        // Uses the cache only for a non-VIP user, with at least two cached cards and a stamp from
        // the same day; otherwise it goes to the network.
        if (!User.get().isVip() && mainPageDataList != null && mainPageDataList.size() >= 2 && DateUtil.isSameDay(refreshTime)) {
            // No network callback will close the dialog on this path, so it is dismissed after one
            // second.
            mHandler.sendEmptyMessageDelayed(REFRESH_DELAYER, 1000);
            mAdapter.setItemList(mainPageDataList);
            // Copies the current filter into the shared request, so any later page load uses the
            // same settings as the cached list.
            MainPageDateRequest requestBody = (MainPageDateRequest) filler.getRequest().getRequestBody();
            requestBody.setFeature(feature);
            requestBody.setType(type);
            requestBody.setGender(gender);
            PageableRequestProxy requestProxy = filler.getRequestProxy();
            // Puts the page counter after the cached page, and the pager's right-refresh state
            // follows whether more pages remain.
            requestProxy.setCurrentPage(2);
            if (requestProxy.hasNextPage()) {
                mRecyclerView.onRightRefreshComplete();
            } else {
                mRecyclerView.onAllRightRefreshComplete();
            }
        } else {
            search();
        }
    }

    private void requestGirlsData() {
        filler.reFillList();
    }


    /**
     * Its only message is REFRESH_DELAYER, which closes the loading dialog; any other id is
     * ignored.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DELAYER:
                    dismissLoadingView();
                    break;
            }
            return false;
        }
    });

    /**
     * Builds the one request that the whole fragment reuses; later calls change its body and
     * header instead of replacing it.
     */
    @Override public void onPrepareData() {
        super.onPrepareData();

        // Visitors keep the current gender (0 by default); female users get 1, others 0.
        if (!User.get().isVisitor()) {
            gender = User.get().isFemale() ? 1 : 0;
        }

        MainPageDateRequest requestBody = new MainPageDateRequest();
        requestBody.setFeature(feature);
        requestBody.setType(type);
        requestBody.setGender(gender);
        // Four cards per page; this page size is set only here.
        requestBody.setPageSize(4);
        PageableRequest request = new PageableRequest(RequestHeader.create("date005"), requestBody);
        filler = new LazyLoadRecyclerViewFiller(getActivity(), request, mRecyclerView);
        filler.setCollectionFetcher(this);
        filler.setOnFilledListenr(this);
        // Mirrors the cache check in reFresh, but any non-empty cache is enough here and
        // toNextPage advances the counter as if the first page had been fetched.
        mainPageDataList = Utils.converToMainPagerDataList(gender == 0 ? Utils.queryFemaleGDMainData() : Utils.queryMaleGDMainData());
        long refreshTime = SP.getDefaultSP().getLong("refresh_time_cache", 0);
        if (!User.get().isVip() && mainPageDataList != null && mainPageDataList.size() != 0 && DateUtil.isSameDay(refreshTime)) {
            mAdapter.setItemList(mainPageDataList);
            PageableRequestProxy requestProxy = filler.getRequestProxy();
            requestProxy.toNextPage();
            if (requestProxy.hasNextPage()) {
                mRecyclerView.onRightRefreshComplete();
            } else {
                mRecyclerView.onAllRightRefreshComplete();
            }
        } else {
            filler.startFillList();
        }

    }

    /**
     * Applies the current filter and gender to the request and reloads from the first page; the
     * cache is skipped, so the fill listener closes any open dialog.
     */
    private void search() {
        PageableRequest request = filler.getRequest();
        MainPageDateRequest requestBody = (MainPageDateRequest) request.getRequestBody();
        requestBody.setFeature(feature);
        requestBody.setType(type);
        requestBody.setGender(gender);
        filler.reFillList();
    }


    @Override public void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    @Override public void onActionBarItemClick(View v, int position) {
        super.onActionBarItemClick(v, position);
        // Position 1 is the right action item set in onInflateView, which opens the filter screen.
        if (position == 1) {
            //筛选
            FilterGirlsActivity.launchForResult(getActivity(), this, FILTER_GIRLS);
        }
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //筛选返回
        if (resultCode == Activity.RESULT_OK && requestCode == FILTER_GIRLS && data != null) {
            type = data.getStringExtra("type");
            feature = data.getStringExtra("feature");
            int searchGender = data.getIntExtra("gender", 0);
            // An unfiltered result goes through reFresh so the daily cache can be used; a gender
            // change first clears the in-memory list so the other gender's store is read.
            if (type.equals("0") && feature.equals("0")) {
                if (gender != searchGender) {
                    gender = searchGender;
                    mainPageDataList = null;
                }
                reFresh();
            } else {
                // With any filter set, the network is always used, through search.
                gender = searchGender;
                search();
            }
        }
    }


    /**
     * Applies a user change that arrived while the fragment was not added.
     */
    @Override public void onRefreshData() {
        super.onRefreshData();
        if (change) {
            updateFiller();
            change = false;
        }
    }

    /**
     * Returns null when the response carries no data; otherwise content is shown and the page
     * items are returned.
     */
    @Override public Collection<?> fetch(ApiResponse<?> apiRes) {
        PageableResponse<MainPageDataResult> resp = (PageableResponse<MainPageDataResult>) apiRes;
        MainPageDataResult result = resp.getData();
        List<MainPageData> items = null;
        if (result != null) {
            viewAnimator.showContent();
            items = result.getItems();
            // An empty page becomes one placeholder item flagged as no data, so the adapter has a
            // card to render and the voice button is hidden.
            if (items.size() == 0) {
                MainPageData item = new MainPageData();
                item.setIsNoData(true);
                items.add(item);
                playVoiceLay.setVisibility(View.GONE);
            } else {
                if (!User.get().isVip() && type.equals("0") && feature.equals("0")) {
                    // Only unfiltered non-VIP results are stored, and only these writes set
                    // refresh_time_cache, which makes the cache valid for the rest of that day.
                    Utils.insertAllMainData(Utils.converToGDMainDataList(items));
                    SP.getDefaultSP().putLong("refresh_time_cache", System.currentTimeMillis());
                }
                // The voice button is set from the first item of this page, as the pager starts on
                // it after a fresh fill.
                String voiceUrl = items.get(0).getVoice_url();
                if (TextUtils.isEmpty(voiceUrl)) {
                    playVoiceLay.setVisibility(View.GONE);
                } else {
                    playVoiceLay.setVisibility(View.VISIBLE);
                }
            }
        }
        return items;
    }

    /**
     * Called after each page is filled, whether from the first load or a later one, to close the
     * dialog.
     */
    @Override public void onFilled(int filledPageIndex, boolean hasMore, org.fans.http.frame.packet.PageableRequest lastRequest, ApiResponse<?> lastResponse) {
        dismissLoadingView();
    }


    /**
     * Closes the dialog and switches the animator to its retry view, whose listener reloads from
     * the first page.
     */
    @Override public void onLoadingFailed(HttpError error) {
        dismissLoadingView();
        viewAnimator.showRetry();
    }

    /**
     * Creates the player on first use and registers this fragment for its callbacks; each click
     * reopens the current card's URL and then toggles between play and pause.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.play_voice_lay) {
            int currentPosition = mRecyclerView.getCurrentPosition();

            List<MainPageData> items = mAdapter.getItemList();
            String voiceUrl = items.get(currentPosition).getVoice_url();
            if (voiceUrl != null) {
                if (player == null) {
                    player = new PlayerEngineImpl();
                    player.setListener(this);
                }
                player.open(voiceUrl);
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        }
    }


    /**
     * Player callbacks swap only the button icon: the pause icon while playing, and the record
     * icon after stop, pause or a stream error.
     */
    @Override public boolean onPlayerStart() {
        playIv.setBackgroundResource(R.mipmap.icon_voice_pause);
        return false;
    }

    @Override public void onPlayerProgress(int seconds) {

    }

    @Override public void onPlayerBuffering(int percent) {

    }

    @Override public void onPlayerStop() {
        playIv.setBackgroundResource(R.mipmap.icon_record_feed);
    }

    @Override public void onPlayerPause() {
        playIv.setBackgroundResource(R.mipmap.icon_record_feed);
    }

    @Override public void onPlayerStreamError() {
        playIv.setBackgroundResource(R.mipmap.icon_record_feed);
    }

    @Override public void onPlayerPrepared(int duration) {

    }

    /**
     * Called when User notifies observers; the header is updated at once only while the fragment
     * is added, and otherwise the change is deferred.
     */
    @Override public void update(Observable observable, Object data) {

        if (!isAdded()) {
            change = true;
        } else {
            updateFiller();
        }
    }

    /**
     * Sets the current user id on the shared request header, so later page loads send it.
     */
    private void updateFiller() {
        filler.getRequest().getHeader().setUserId(User.get().getUser_id());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, so the User singleton no longer holds this
        // fragment.
        User.get().deleteObserver(this);
    }
}
