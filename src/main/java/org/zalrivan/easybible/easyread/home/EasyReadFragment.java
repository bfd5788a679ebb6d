/*
 * Fetches the list of modes once the view exists and records each mode's tab position in
 * pageIndexByMode. A mode asked for early through setMode, or restored from saved state, waits in
 * pendingItem until the pages exist. The saved tab strip offset waits in transientXOffset in the
 * same way. While started, the fragment listens on EventBus for a mode picked in the
 * NavigationFragment grid, and onDestroyView cancels the running request.
 */
package org.zalrivan.easybible.easyread.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.events.NavigationEvent;
import app.ui.handlers.ActionClickListener;
import app.ui.handlers.FragmentItemClickListener;
import app.ui.handlers.TabVisibilityListener;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.ModeData;
import org.zalrivan.easybible.base.adapter.FragmentTabAdapter;
import org.zalrivan.easybible.view.LoadingLayout;

import retrofit2.Call;

/**
 * Home tab (tab 0 of the main screen): one page per easy-read mode from getModes, with a tab strip
 * and a button that opens the mode grid (NavigationFragment).
 */
public class EasyReadFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;

    public LoadingLayout loadingLayout;
    public SlidingTabLayout tabLayout;
    /** The tab strip scrolls sideways; its offset is kept across recreation. */
    public HorizontalScrollView scrollView;
    public ViewPager mViewPager;
    public View menuView;
    public FragmentTabAdapter pagerAdapter;

    public ModeData modeData;
    /** Tab position of each mode, filled when the modes arrive. */
    public final TreeMap<String, Integer> pageIndexByMode = new TreeMap<>();
    public boolean isLoading;
    public Call homeCall;
    /** A mode asked for before the pages exist; shown once they are built. */
    public String pendingItem;
    /** Tab strip offset to restore once the pages exist; 0 means none. */
    public int transientXOffset;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_easy_read, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = view.findViewById(R.id.loading_layout);
        tabLayout = view.findViewById(R.id.tab_layout);
        // SlidingTabLayout is a HorizontalScrollView, so the tab strip itself is the view whose
        // offset is saved.
        scrollView = tabLayout;
        mViewPager = view.findViewById(R.id.view_pager);
        menuView = view.findViewById(R.id.ib_navigation_menu);
        if (savedInstanceState != null) {
            // A mode set through setMode before this point wins over the one saved with the state.
            if (pendingItem == null) {
                pendingItem = savedInstanceState.getString("mode");
            }
            // This is 0 when nothing was saved, which is also the value that means no offset to
            // restore.
            transientXOffset = savedInstanceState.getInt("scrollX", 0);
        }
        menuView.setOnClickListener(new FragmentItemClickListener(this));
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new TabVisibilityListener(this, view.findViewById(R.id.left), view.findViewById(R.id.right), menuView));
        loadingLayout.setRetryClickListener(new ActionClickListener(this, 0));
        // The child fragment manager makes the page fragments belong to this fragment.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        loadModes();
    }

    /** Asks the server for the modes; ModeDataCallback builds the pages. */
    public void loadModes() {
        isLoading = true;
        // showContentChild is called only while no modes are held; once modes exist, a reload
        // leaves the layout as it is.
        if (modeData == null) {
            loadingLayout.showContentChild();
        }
        Call call = org.zalrivan.easybible.api.ApiManager.getService().getModes();
        // Kept so that onDestroyView can cancel it.
        homeCall = call;
        call.enqueue(new ModeDataCallback(this));
    }

    /** The modes last received, or null before the first answer. */
    public ModeData getHomeData() {
        return modeData;
    }

    /** Shows the page of this mode now, or once the pages are built. */
    public void setMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return;
        }
        // Until modes and a pager adapter exist, the mode only waits in pendingItem; a later call
        // replaces an earlier pending one.
        if (modeData == null || mViewPager == null || mViewPager.getAdapter() == null) {
            pendingItem = mode;
        } else {
            showItem(mode);
        }
    }

    /** Turns the pager to the page of this mode; an unknown mode changes nothing. */
    public void showItem(String mode) {
        // Positions come from pageIndexByMode, so a mode missing from the last getModes answer
        // gives null.
        Integer index = pageIndexByMode.get(mode);
        if (index != null && mViewPager != null) {
            // false turns the page without the smooth scroll.
            mViewPager.setCurrentItem(index, false);
        }
    }

    /** The menu button opens the grid of all modes. */
    public void onItemClick(View view) {
        // With no modes, or an empty list, the grid is not opened.
        if (modeData == null || modeData.getList() == null || modeData.getList().isEmpty()) {
            return;
        }
        NavigationFragment navigation = new NavigationFragment();
        Bundle args = new Bundle();
        // The grid gets the modes through its arguments.
        args.putParcelable("modeData", modeData);
        navigation.setArguments(args);
        navigation.show(getChildFragmentManager(), "NavigationFragment");
    }

    /** The menu click of the merged listener (FragmentClickListener type 0): the same grid of modes. */
    public void changeListModeShowNum(View view) {
        onItemClick(view);
    }

    /** A mode picked in the grid turns the pager to it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NavigationEvent event) {
        // A position outside 0 to count-1 is ignored; for example, position 5 with four pages
        // changes nothing.
        if (mViewPager != null && mViewPager.getAdapter() != null
                && event.position >= 0 && event.position < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(event.position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers a second time, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events reach this fragment only between onStart and onStop.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The mode is saved by name rather than by index, so on restore pageIndexByMode finds its
        // page even if the order of modes has changed.
        if (mViewPager != null && modeData != null && modeData.getList() != null
                && mViewPager.getCurrentItem() < modeData.getList().size()) {
            outState.putString("mode", modeData.getList().get(mViewPager.getCurrentItem()).getMode());
        }
        if (scrollView != null) {
            // On recreation this is read back into transientXOffset.
            outState.putInt("scrollX", scrollView.getScrollX());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (homeCall != null) {
            // Cancels a getModes request that is still running when the view goes away.
            homeCall.cancel();
        }
        isLoading = false;
    }
}
