/*
 * Search screen with three result tabs (text, video, gallery) under one SearchView. onCreate
 * either restores the query and view state from a saved bundle or prepares a first search. It
 * reuses any result fragments the FragmentManager restored, matching them by their searchType
 * argument, and creates the rest. The activity then wires them into a ViewPager with the
 * page-change and query listeners. Those listeners, the fragments and the static helpers all reach
 * the views and fields through the activity instance. EventBus delivers gallery item events only
 * while the screen is started.
 */
package org.zalrivan.easybible.easyread.search;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.callarel.nightmodel.NightModelManager;
import cn.callarel.nightmodel.utils.NightMode;

import com.flyco.tablayout.SlidingTabLayout;
import com.lapism.searchView.SearchView;

import app.search.SearchHistoryDao;

import org.zalrivan.easybible.easyread.editimage.DeferredActionRunnable;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.app.ImageLoader;
import org.zalrivan.easybible.ask.AskQueryRunnable;
import org.zalrivan.easybible.ask.PopupRunnable;
import org.zalrivan.easybible.base.adapter.FragmentTabAdapter;
import org.zalrivan.easybible.easyread.detail.GalleryActivity;
import org.zalrivan.easybible.easyread.editimage.FontStatusCallback;
import org.greenrobot.eventbus.ThreadMode;

import ui.base.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.GalleryItemEvent;

/**
 * 易读 搜索页面。
 */
@NightMode
public class EasyReadSearchActivity extends BaseActivity {
    /**
     * These four view fields are filled by the Butter Knife binding in onCreate and set back to
     * null by unbind in onDestroy.
     */
    @BindView(R.id.SearchView)
    SearchView mSearchView;
    @BindView(R.id.v_tab)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.vp_container)
    ViewPager mViewPager;
    @BindView(R.id.shadow)
    View shadow;

    public Unbinder unbinder;

    public static final int DEFAULT_SEARCH_TYPE = EasyReadSearchFragment.DEFAULT_SEARCH_TYPE;

    /**
     * Chooses both the history key (remote when true, local when false) and whether the pager
     * opens on the gallery tab.
     */
    public boolean isGallery = false;
    /**
     * True until a saved bundle is restored; it then selects the setUp arguments and skips the
     * deferred action posted for a fresh screen.
     */
    public boolean initialSearch = true;
    /**
     * Last submitted query, written by the query listener and compared by the page listener with
     * each fragment's searchQuery.
     */
    public String queryStr;
    public EasyReadSearchFragment textFragment;
    // 视频搜索结果
    public EasyReadSearchFragment videoFragment;
    // 圖片汇搜索结果
    public EasyReadSearchFragment galleryFragment;

    public FragmentTabAdapter pagerAdapter;

    @Override
    public String getPageName() {
        return "易读搜索页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_read_search);
        unbinder = ButterKnife.bind(this);

        // Restores the state written by onSaveInstanceState. The history-showing flag defaults to
        // true, so a bundle without it posts PopupRunnable. The tab bar defaults to hidden.
        if (savedInstanceState != null) {
            boolean isHistoryShowing = savedInstanceState.getBoolean("isHistoryShowing", true);
            if (!isHistoryShowing) {
                // View.post queues the runnable on the UI thread, so it runs after the current
                // setup pass has finished.
                mSearchView.post(new AskQueryRunnable(this, 2));
            } else {
                mSearchView.post(new PopupRunnable(this, 2));
            }
            boolean showTabLayout = savedInstanceState.getBoolean("isShowTabLayout", false);
            if (showTabLayout) {
                shadow.setVisibility(View.VISIBLE);
                mTabLayout.setVisibility(View.VISIBLE);
            }
            queryStr = savedInstanceState.getString("mQueryStr");
            initialSearch = false;
        }

        // Read after the restore block and not saved in the bundle, so after recreation it again
        // comes from the launching intent.
        isGallery = getIntent().getBooleanExtra("isGallery", false);

        mSearchView.setVersionMargins(2000);
        mSearchView.setOnQueryTextListener(new EasyReadSearchQueryListener(this));
        mSearchView.setOnMenuClickListener(() -> finish());
        mSearchView.setNeedRestoreInstanceState(false);
        mSearchView.setSearchDbKey(isGallery ? SearchHistoryDao.KEY_REMOTE : SearchHistoryDao.KEY_LOCAL);
        if (initialSearch) {
            mSearchView.setUp(true, true);
            mSearchView.post(new DeferredActionRunnable(this, 1));
        } else {
            mSearchView.setUp(true, false);
        }

        // After recreation the FragmentManager has already re-added the old result fragments.
        // Reusing them keeps their restored results and avoids a second instance per tab. A
        // fragment with no arguments keeps searchType -1 and matches no tab.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof EasyReadSearchFragment) {
                    EasyReadSearchFragment fragment1 = (EasyReadSearchFragment) fragment;
                    int searchType = -1;
                    if (fragment1.getArguments() != null) {
                        searchType = fragment1.getArguments().getInt("searchType");
                    }
                    if (searchType == EasyReadSearchFragment.SEARCH_TYPE_LOCAL) {
                        textFragment = fragment1;
                    } else if (searchType == EasyReadSearchFragment.SEARCH_TYPE_VIDEO) {
                        videoFragment = fragment1;
                    } else if (searchType == EasyReadSearchFragment.SEARCH_TYPE_GALLERY) {
                        galleryFragment = fragment1;
                    }
                }
            }
        }

        if (textFragment == null) {
            textFragment = EasyReadSearchFragment.newInstance(EasyReadSearchFragment.SEARCH_TYPE_LOCAL);
        }

        if (videoFragment == null) {
            videoFragment = EasyReadSearchFragment.newInstance(EasyReadSearchFragment.SEARCH_TYPE_VIDEO);
        }

        if (galleryFragment == null) {
            galleryFragment = EasyReadSearchFragment.newInstance(EasyReadSearchFragment.SEARCH_TYPE_GALLERY);
        }

        // The order of the three addFragment calls fixes the tab indices 0, 1 and 2 that the page
        // listener relies on.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // 添加Fragment信息
        pagerAdapter.addFragment(textFragment, getString(R.string.easy_read_search_tab_0));
        pagerAdapter.addFragment(videoFragment, getString(R.string.easy_read_search_tab_1));
        pagerAdapter.addFragment(galleryFragment, getString(R.string.easy_read_search_tab_2));
        // 设置Tab切换事件
        mViewPager.addOnPageChangeListener(new EasyReadPageChangeListener(this));
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not destroy a fragment's view and results.
        mViewPager.setOffscreenPageLimit(2);
        // 设置Adapter
        mViewPager.setAdapter(pagerAdapter);
        if (isGallery) {
            mViewPager.setCurrentItem(2);
        }
        // 设置Tab与ViewPager联动
        mTabLayout.setViewPager(mViewPager);


        NightModelManager.INSTANCE.observe(this, new FontStatusCallback(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSearchView != null) {
            // Keeps the history source in step with isGallery each time the screen returns to the
            // foreground; the null check covers a call after unbind has cleared the field.
            mSearchView.setSearchDbKey(isGallery ? SearchHistoryDao.KEY_REMOTE : SearchHistoryDao.KEY_LOCAL);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These three keys are read back in onCreate: the tab bar's visibility, whether
        // suggestions were open (which selects the runnable posted on restore) and the query.
        outState.putBoolean("isShowTabLayout", mTabLayout.getVisibility() == View.VISIBLE);
        outState.putBoolean("isHistoryShowing", mSearchView.isSuggestionsShowing());
        outState.putString("mQueryStr", queryStr);
        super.onSaveInstanceState(outState);
    }

    public static void closeSearchView(EasyReadSearchActivity activity) {
        activity.mSearchView.hideSuggestions();
    }

    public static void openSearchView(EasyReadSearchActivity activity) {
        activity.mSearchView.showSuggestions();
    }

    public static void hideKeyboard(EasyReadSearchActivity activity) {
        if (activity.mSearchView != null && !activity.mSearchView.isInEditMode()) {
            com.blankj.utilcode.util.KeyboardUtils.showSoftInput(activity.mSearchView.getSearchEditText());
        }
    }

    /**目前显示的fragment*/
    public static EasyReadSearchFragment getCurrentFragment(EasyReadSearchActivity activity) {
        EasyReadSearchFragment frag = null;
        try {
            Fragment item = activity.pagerAdapter.getItem(activity.mViewPager.getCurrentItem());
            if (item instanceof EasyReadSearchFragment) {
                frag = (EasyReadSearchFragment) item;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frag;
    }

    /**
     * Clears the image loader's memory cache, ignoring failures. It then makes each existing
     * fragment adapter and the search view's suggestion adapter rebind all rows. Null fragments or
     * adapters are skipped.
     */
    public static void refreshAdapters(EasyReadSearchActivity activity) {
        try {
            ImageLoader.with(activity).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activity.textFragment != null && activity.textFragment.adapter != null) {
            activity.textFragment.adapter.notifyDataSetChanged();
        }
        if (activity.videoFragment != null && activity.videoFragment.adapter != null) {
            activity.videoFragment.adapter.notifyDataSetChanged();
        }
        if (activity.galleryFragment != null && activity.galleryFragment.adapter != null) {
            activity.galleryFragment.adapter.notifyDataSetChanged();
        }
        if (activity.mSearchView.getAdapter() != null) {
            activity.mSearchView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread, and only while registered between onStart and onStop. The
     * single post is wrapped in a one-item list and opened at position 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleryItemEvent messageEvent) {
        ArrayList<ModeHomeData.PostListBean> data = new ArrayList<>();
        data.add(messageEvent.post);
        GalleryActivity.start(this, null, 0, data, messageEvent.extra, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 注销
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void finish() {
        // Unregistering here stops event delivery as soon as finish is called, before onStop runs.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles only request code 100 with RESULT_OK. The first entry of the recognizer's result
        // list, if non-empty, becomes the search view's query with the submit flag set. Empty or
        // missing results are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            List<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                String result = results.get(0);
                if (!TextUtils.isEmpty(result)) {
                    if (mSearchView != null) {
                        mSearchView.setQuery(result, true);
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
