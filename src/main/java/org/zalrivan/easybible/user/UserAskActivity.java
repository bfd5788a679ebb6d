/*
 * Hosts two tabs, answered and pending questions, in a ViewPager driven by a sliding tab strip,
 * hides the music player and shows the ask button. Each start syncs only when the user is online,
 * the network is connected and sync is enabled. If deletions are pending they go first through
 * AskDeleteSync, and its SyncCallback2 listener takes the SyncManager. Otherwise the sync goes
 * straight to syncAsks. The SyncManager is created on the first start and kept for later ones.
 */
package org.zalrivan.easybible.user;

import android.os.Bundle;
import android.view.View;

import login.LoginManager;
import ui.base.BaseActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ask.AskUserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import com.blankj.utilcode.util.NetworkUtils;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.base.adapter.FragmentTabAdapter;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.user.sync.AskDeleteSync;
import org.zalrivan.easybible.user.sync.SyncCallback2;
import org.zalrivan.easybible.user.sync.SyncManager;
import org.zalrivan.easybible.view.FloatAskButton;
import org.zalrivan.easybible.view.FloatMusicPlayer;
import org.zalrivan.easybible.view.LanguageUtils;

/**
 * 我的问答
 */
public class UserAskActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;

    @BindView(R.id.float_ask)
    FloatAskButton floatAsk;

    @BindView(R.id.float_music_player)
    FloatMusicPlayer floatMusicPlayer;
    public SyncManager syncHelper;

    @Override
    public final String getPageTitle() {
        return "我的问答页";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_ask);
        ButterKnife.bind(this);

        toolbar.setTitle(ResourceUtils.getString(R.string.nav_my_qa));

        floatMusicPlayer.setVisibility(View.GONE);
        floatAsk.show();

        AskUserManager.getInstance().clearExpiredUsers();

        // Tabs follow addFragment order: answered at position 0, pending at position 1.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new AnsweredFragment(), LanguageUtils.getLocalizedString(R.string.answered));
        adapter.addFragment(new UnansweredFragment(), LanguageUtils.getLocalizedString(R.string.pending_ask));
        viewPager.setAdapter(adapter);
        // The pager needs its adapter before this call, because the tab strip reads the pages and
        // titles from it.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The manager is created lazily, so repeated starts share one instance.
        if (syncHelper == null) {
            syncHelper = new SyncManager();
        }
        SyncManager syncManager = syncHelper;
        // If any of the three checks fails, this start does no sync at all.
        if (UserContext.getInstance().isOnline() && NetworkUtils.isConnected() && LoginManager.getInstance().isSyncEnabled()) {
            // Pending deletions are synced first, the callback continues the sync afterwards
            if (syncManager.pendingChecker.hasPendingAsks()) {
                // A new delete task is made on each start, unlike the reused task in
                // UnansweredFragment.
                AskDeleteSync deleteSync = new AskDeleteSync();
                deleteSync.deleteMyQa(false, false, null);
                deleteSync.listener = new SyncCallback2(syncManager);
            } else {
                syncManager.syncAsks(1);
            }
        }
    }

}
