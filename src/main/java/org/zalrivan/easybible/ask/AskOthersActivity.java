/*
 * Shows another user's questions as a paged list. onCreate binds views, picks header colours for
 * day or night mode, encrypts the user id from the launching intent and requests the first page.
 * Load-more then requests again with the current page. Each request is registered under one tag so
 * onDestroy can cancel it, and its result goes to an AskOthersCallback holding this activity.
 * Header layout runs later through AskOthersLayoutRunnable, once after creation and again on
 * tablets after each configuration change.
 */
package org.zalrivan.easybible.ask;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import handler.WeakRunnableHandler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ui.base.BaseActivity;

import app.analytics.ErrorReportSender;
import app.analytics.NetworkUtils2;
import app.analytics.ViewUtils;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.concurrent.locks.ReentrantLock;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.ask.adapter.AskListAdapter;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.util.WindowUtils;
import org.zalrivan.easybible.view.LoadingLayout;

import retrofit2.Call;

public class AskOthersActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.cl_header)
    ConstraintLayout clHeader;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    @BindColor(R.color.ask_toolbar_bg)
    int bgToolbar;

    /**
     * userId comes from the EXTRA_USER_ID intent extra. encryptedUserId is its
     * CryptoUtils-encrypted form, computed once in onCreate and sent with every page request.
     */
    public String userId;
    public String encryptedUserId;
    /**
     * page starts at 1 in onCreate. loadQuestions sends its current value but does not change it.
     */
    public int page;
    public int headerColor;
    public int bgColor;
    public AskListAdapter adapter;

    /**
     * Top margin for the avatar: with a translucent status bar the status bar height is
     * added to the offset, otherwise a fixed dimension is added instead.
     */
    public static void adjustAvatarMargin(AskOthersActivity activity) {
        // Example: an offset of 20 px with a 24 px status bar gives a 44 px top margin. Without a
        // translucent bar, the margin dimension takes the place of the bar height, and the float
        // sum is cast to int, dropping any fraction.
        int offset = (int) ResourceUtils.getDimension(R.dimen.ask_others_offset);
        if (WindowUtils.isTranslucentStatusBar(activity)) {
            ImageView ivAvatar = activity.ivAvatar;
            ViewUtils.setTopMargin(com.blankj.utilcode.util.BarUtils.getStatusBarHeight() + offset, ivAvatar);
        } else {
            ImageView ivAvatar = activity.ivAvatar;
            ViewUtils.setTopMargin((int) (ResourceUtils.getDimension(R.dimen.ask_others_avatar_margin_top) + offset), ivAvatar);
        }
    }

    /**
     * When a network is connected, this requests the page held in page for the encrypted user id.
     * Otherwise it only finishes the pending load-more, so the refresh layout does not stay in its
     * loading state.
     */
    public static void loadQuestions(AskOthersActivity activity) {
        if (NetworkUtils2.isConnected()) {
            ApiManager apiManager = ApiManager.getInstance();
            String encryptedUserId = activity.encryptedUserId;
            int page = activity.page;
            AskOthersCallback callback = new AskOthersCallback(activity);
            Call call = apiManager.service.getQaForOther(encryptedUserId, page);
            // Registering under getQAOthers lets onDestroy cancel this call by the same tag.
            apiManager.registerCall("getQAOthers", call);
            call.enqueue(callback);
        } else {
            activity.refreshLayout.finishLoadMore();
        }
    }

    public static void postHeaderUpdate(AskOthersActivity activity) {
        activity.clHeader.post(new AskOthersLayoutRunnable(activity, 0));
    }

    @Override
    public final String getPageTitle() {
        return "问答用户信息页";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_others);
        ButterKnife.bind(this);
        // In night mode the header also gets a fixed background colour. In day mode only
        // headerColor changes, and the layout's own background stays.
        if (ErrorReportSender.isNightMode()) {
            clHeader.setBackgroundColor(1711276032);
            headerColor = -263173;
        } else {
            headerColor = -14341837;
        }
        ViewUtils.initImageView(ivAvatar);
        getSupportActionBar().setTitle(null);
        WindowUtils.setStatusBarColor(this, 855638016);
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), false);
        userId = getIntent().getStringExtra("EXTRA_USER_ID");
        // Each load-more reuses loadQuestions, so it asks for whatever page currently holds.
        refreshLayout.setOnLoadMoreListener(layout -> loadQuestions(this));
        adapter = new AskListAdapter();
        adapter.setShowUser(false);
        rvList.setAdapter(adapter);
        page = 1;
        loadingLayout.showErrorChild();
        // Encryption and the first request share one try block. If encryption throws, no request
        // is sent and the error is only printed, leaving encryptedUserId null for later load-more
        // calls.
        try {
            encryptedUserId = CryptoUtils.encryptRsaWithKey(userId,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            ApiManager apiManager = ApiManager.getInstance();
            AskOthersCallback callback = new AskOthersCallback(this);
            Call call = apiManager.service.getQaForOther(encryptedUserId, page);
            apiManager.registerCall("getQAOthers", call);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        appBar.addOnOffsetChangedListener(new AskOthersOffsetListener(this));
        // Posting to the toolbar, and then to the header inside postHeaderUpdate, runs the header
        // update after onCreate returns, two trips through the UI queue later.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                postHeaderUpdate(AskOthersActivity.this);
            }
        });
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets re-bind list items and rescale the name text on a configuration change;
        // other devices keep the current layout.
        if (App.instance.isTablet()) {
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            ViewUtils.applyDimension((int) ResourceUtils.getScaledDimension(R.dimen.ask_others_name_size), tvName);
            // Link the task into a lock-guarded chain of weak references and run it after 200 ms
            ReentrantLock lock = new ReentrantLock();
            WeakRunnableHandler.Link head = new WeakRunnableHandler.Link(lock, null);
            Handler handler = new WeakRunnableHandler.InnerHandler();
            AskOthersLayoutRunnable task = new AskOthersLayoutRunnable(this, 0);
            WeakRunnableHandler.Link ref = new WeakRunnableHandler.Link(lock, task);
            lock.lock();
            try {
                // The new link is spliced in right after head: any earlier successor of head
                // becomes ref's successor and points back to ref.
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
            // The task runs 200 ms later through the link's wrapper rather than being posted
            // directly.
            handler.postDelayed(ref.wrapper, 200L);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This uses the same tag as the requests above, so calls still registered for this page
        // are cancelled when it is destroyed.
        org.zalrivan.easybible.api.ApiManager.getInstance().cancelCalls("getQAOthers");
    }
}
