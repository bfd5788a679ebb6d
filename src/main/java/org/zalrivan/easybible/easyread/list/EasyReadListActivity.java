/*
 * Shows a paged, load-more list of easy-read posts for either a category or a tag, both taken from
 * the launch intent. onCreate reads the extras, sets the grid layout, creates the adapter and
 * makes the first request. loadData picks the service call according to whether category is empty,
 * and registers the Call under a tag that finish cancels. EventBus delivers gallery-open and
 * return-position events while the activity is started. Player callbacks post a delayed refresh of
 * the floating music player, which trades places with the floating live-chat view.
 */
package org.zalrivan.easybible.easyread.list;

import org.zalrivan.easybible.R;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playback.AudioServiceBaseActivity;
import app.analytics.GridSpanUtils;
import app.analytics.NetworkUtils2;
import app.analytics.ViewUtils;
import app.launch.ListRefreshListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import events.GalleryOpenEvent;
import events.ReturnPositionEvent;

import java.util.List;
import handler.WeakRunnableHandler;

import java.util.concurrent.locks.ReentrantLock;

import org.zalrivan.easybible.ask.RetryClickListener;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.api.entity.ModeListData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController;
import org.zalrivan.easybible.easyread.detail.GalleryActivity;
import org.zalrivan.easybible.easyread.util.SharedElementHelper;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.view.FloatMusicPlayer;
import org.zalrivan.easybible.view.LoadingLayout;
import org.lorsavan.livechat.HomeChatContainer;
import org.lorsavan.livechat.LiveChatState;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
public class EasyReadListActivity extends AudioServiceBaseActivity {

    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.S_refresh_view)
    SmartRefreshLayout sRefreshView;
    @BindView(R.id.float_music_player)
    FloatMusicPlayer mFloatMusicPlayer;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.float_live_chat)
    HomeChatContainer floatLiveChat;

    public RefreshViewItemAdapter adapter;
    public String listLayout;
    public String category;
    public String categoryType;
    public String tag;
    public ModeListData modeListData;
    /**
     * Page number sent with each request; it starts at 1 and is overwritten from a
     * ReturnPositionEvent.
     */
    public int page = 1;

    public final ApiManager api = ApiManager.getInstance();

    /**
     * Called for load-more: when offline it only ends the refresh layout's load-more state so the
     * footer does not stay busy, and when online it requests the current page.
     */
    public static void loadMore(EasyReadListActivity activity) {
        if (NetworkUtils2.isConnected()) {
            activity.loadData();
        } else {
            activity.sRefreshView.finishLoadMore();
        }
    }

    /**
     * categoryType is not put here, so an activity started this way reads null for it and never
     * takes the imageList branches.
     */
    public static void start(Context context, String mTitle, String mTag, String category, String mListLayout) {
        Intent intent = new Intent(context, EasyReadListActivity.class);
        intent.putExtra("title", mTitle);
        intent.putExtra("tag", mTag);
        intent.putExtra("category", category);
        intent.putExtra("listLayout", mListLayout);
        context.startActivity(intent);
    }

    @Override
    public final void onPlayStateChanged() {
        super.onPlayStateChanged();
        // Posts the task after a 100 ms delay
        ReentrantLock lock = new ReentrantLock();
        WeakRunnableHandler.Link head = new WeakRunnableHandler.Link(lock, null);
        Handler handler = new WeakRunnableHandler.InnerHandler();
        Runnable task = () -> updateFloatMusicPlayer();
        WeakRunnableHandler.Link ref = new WeakRunnableHandler.Link(lock, task);
        lock.lock();
        try {
            // head is created just above, so next is null and ref becomes the only link after
            // head; the handler is given ref.wrapper, not the lambda itself.
            WeakRunnableHandler.Link next = head.next;
            if (next != null) {
                next.prev = ref;
            }
            ref.next = next;
            head.next = ref;
            ref.prev = head;
        } finally {
            lock.unlock();
        }
        handler.postDelayed(ref.wrapper, 100L);
    }

    @Override
    public void finish() {
        // 取消 eventbus
        EventBus.getDefault().unregister(this);

        // Cancels both tags that loadData may register under, since either request may still be in
        // flight.
        String[] tags = {"getEasyReadList", "getHotSharedList"};
        api.cancelCalls(tags);
        super.finish();
    }

    @Override
    public final void onPlayerLoadSuccess() {
        super.onPlayerLoadSuccess();
        // Posts the task after a 100 ms delay
        ReentrantLock lock = new ReentrantLock();
        WeakRunnableHandler.Link head = new WeakRunnableHandler.Link(lock, null);
        Handler handler = new WeakRunnableHandler.InnerHandler();
        // Same linking and 100 ms post as onPlayStateChanged, with a UiRunnable in place of the
        // direct updateFloatMusicPlayer lambda.
        UiRunnable task = new UiRunnable(this, 0);
        WeakRunnableHandler.Link ref = new WeakRunnableHandler.Link(lock, task);
        lock.lock();
        try {
            WeakRunnableHandler.Link next = head.next;
            if (next != null) {
                next.prev = ref;
            }
            ref.next = next;
            head.next = ref;
            ref.prev = head;
        } finally {
            lock.unlock();
        }
        handler.postDelayed(ref.wrapper, 100L);
    }

    @Override public String getPageName() {
        return "易读列表页";
    }

    @Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tablet span counts depend on orientation, so the grid is recomputed on every
        // configuration change.
        updateLayoutManager();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_read_list);
        ButterKnife.bind(this);
        loadingLayout.showLoading();

        // The extras are read before updateLayoutManager and setupAdapter, which both branch on
        // listLayout and categoryType.
        listLayout = getIntent().getStringExtra("listLayout");
        category = getIntent().getStringExtra("category");
        tag = getIntent().getStringExtra("tag");
        categoryType = getIntent().getStringExtra("categoryType");
        String title = getIntent().getStringExtra("title");
        toolbar.setTitle(title);

        updateLayoutManager();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
        mRecyclerView.setHasFixedSize(true);
        // adapter is still null here, so this only creates and attaches it and does not need
        // modeListData.
        setupAdapter();

        sRefreshView.setOnLoadMoreListener(new ListRefreshListener(this));
        loadingLayout.setRetryClickListener(new RetryClickListener(this, 3));
        loadData();

        SharedElementHelper.helper.prepare(this, mRecyclerView);

        LiveChatState.INSTANCE.getHomeChatModel().observe(
          this,
          new FloatLiveChatObserver(this)
        );
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReturnPositionEvent event) {
        // Removing the sticky event at once stops it from being delivered again when onStart
        // registers next time.
        EventBus.getDefault().removeStickyEvent(ReturnPositionEvent.class);
        modeListData = event.data;
        page = event.position;

        // Load-more stays on while pages remain. With position 3 and total 5 it is enabled; with 5
        // and 5 the footer shows no more data and load-more is turned off.
        if (page < modeListData.getTotal()) {
            sRefreshView.setEnableLoadMore(true);
            sRefreshView.setNoMoreData(false);
        } else {
            sRefreshView.finishLoadMoreWithNoMoreData();
            sRefreshView.setEnableLoadMore(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadingLayout.isAllChildrenHidden()) {
            updateFloatMusicPlayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleryOpenEvent event) {
        // The gallery gets the adapter's whole current list, with the category, the event's
        // position and its shared-element attributes.
        List<ModeHomeData.PostListBean> dataList = adapter.getData();
        GalleryActivity.start(this, category, event.position, dataList, event.shareAttrs, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first call creates and attaches the adapter; later calls append modeListData's list, so
     * modeListData must be set before any call after the first.
     */
    public void setupAdapter() {
        if (adapter == null) {
            adapter = new RefreshViewItemAdapter();
            adapter.setListLayout(listLayout);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.addListData(modeListData.getList());
        }
    }

    public void updateLayoutManager() {
        // -1 means no span count was chosen, which leaves the current layout manager untouched.
        int spanCount = -1;
        if (categoryType != null && categoryType.equalsIgnoreCase("imageList")) {
            spanCount = GridSpanUtils.getSpanCount();
        } else if (App.instance.isTablet()) {
            boolean isLandscape = ScreenUtils.isLandscape();
            if (!TextUtils.isEmpty(listLayout) && listLayout.equals("video")) {
                spanCount = isLandscape ? 4 : 3;
            } else if (!TextUtils.isEmpty(listLayout) && listLayout.equals("card")) {
                spanCount = isLandscape ? 3 : 2;
            } else {
                spanCount = 2;
            }
        }

        if (spanCount != -1) {
            // An existing GridLayoutManager only has its span count changed; any other manager, or
            // none, is replaced by a new grid.
            if (mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                layoutManager.setSpanCount(spanCount);
            } else {
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
            }
        }
        // "image" lists get the wide card spacing on any device; other layouts get the normal
        // spacing only on tablets.
        if (!TextUtils.isEmpty(listLayout) && listLayout.equals("image")) {
            int spacing = (int) ResourceUtils.getDimension2(R.dimen.easyread_card_padding_wide);
            ViewUtils.setSpacing(spacing, mRecyclerView);
        } else if (App.instance.isTablet()) {
            int spacing = (int) ResourceUtils.getDimension2(R.dimen.easyread_card_padding);
            ViewUtils.setSpacing(spacing, mRecyclerView);
        }
        // Applies to non-imageList lists whose layout is set and is neither video nor card; the
        // rebind is posted so it runs after the current pass rather than during it.
        if (!"imageList".equalsIgnoreCase(categoryType) && !TextUtils.isEmpty(listLayout) && !listLayout.equals("video") && !listLayout.equals("card")) {
            if (adapter != null) {
                mRecyclerView.post(() -> adapter.notifyDataSetChanged());
            }
        }
    }

    public final void loadData() {
        // An empty or null category means the list was opened by tag.
        boolean isEmpty = TextUtils.isEmpty(category);
        if (isEmpty) {
            ListDataCallback callback = new ListDataCallback(this);
            Call call = api.service.getModeListByTag(page, tag);
            call.enqueue(callback);
            // The registration tag must match one of the tags that finish cancels.
            api.registerCall("getHotSharedList", call);
        } else {
            ListDataCallback callback = new ListDataCallback(this);
            Call call = api.service.getModeList(page, category);
            call.enqueue(callback);
            api.registerCall("getEasyReadList", call);
        }
    }

    public final void updateFloatMusicPlayer() {
        if (mFloatMusicPlayer != null) {
            // While music plays, the live-chat view is hidden so the player takes its place; when
            // it stops, the live chat is shown again.
            if (MusicPlayerController.INSTANCE.isPlaying()) {
                ViewUtils.setVisible(floatLiveChat, false);
                mFloatMusicPlayer.show();
                mFloatMusicPlayer.refresh();
            } else {
                // Hide the player no sooner than 500 ms after its start time
                FloatMusicPlayer player = mFloatMusicPlayer;
                player.mDismissed = true;
                player.removeCallbacks(player.mDelayedShow);
                long currentTimeMillis = System.currentTimeMillis();
                long startTime = player.mStartTime;
                long elapsed = currentTimeMillis - startTime;
                // Example: if the player was shown 200 ms ago, the hide is posted 300 ms later.
                // mPostedHide keeps a repeat call from posting it twice, and a startTime of -1
                // hides the player at once.
                if (elapsed < 500L && startTime != -1L) {
                    if (!player.mPostedHide) {
                        player.postDelayed(player.mDelayedHide, 500L - elapsed);
                        player.mPostedHide = true;
                    }
                } else {
                    player.setVisibility(View.GONE);
                }
                ViewUtils.show(floatLiveChat);
            }
        }
    }

}
