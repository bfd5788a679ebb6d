/*
 * Shows one tab's search results: local, video or gallery, chosen by the searchType argument.
 * search() resets paging and sends page 1 of the query through ApiManager under the "postSearch"
 * tag. SearchRefreshCallback receives the response, while the load-more listener, the scroll
 * listener and a handler callback act on the same fields. The query, page number, results and
 * has-more flag survive recreation through the saved bundle: they are restored in onCreateView and
 * fed to a new adapter in initView. The layout manager is chosen from the tab type and from
 * whether the device is a tablet.
 */
package org.zalrivan.easybible.easyread.search;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.GridSpanUtils;
import app.analytics.NetworkUtils2;
import app.analytics.ViewUtils;

import handlers.CallbackHandler;

import listener.LoadMoreListener;
import org.zalrivan.easybible.ask.RetryClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.easyread.list.RefreshViewItemAdapter;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.view.LoadingLayout;

import org.zalrivan.easybible.viewbible.BaseFragment;

import retrofit2.Call;

/**
 * 易读 搜索结果页面
 */
public class EasyReadSearchFragment extends BaseFragment {
    @BindView(R.id.rcyclerView_easy_read_search)
    RecyclerView mRecyclerView;
    @BindView(R.id.srefresh_view_easy_read_search)
    SmartRefreshLayout mSRefreshView;
    @BindView(R.id.loading_layout_easy_read_search)
    LoadingLayout loadingLayout;

    public Unbinder unbinder;

    public CallbackHandler handler;
    public RefreshViewItemAdapter adapter;
    public ArrayList<ModeHomeData.PostListBean> dataList;
    /**
     * Page of results last requested; search resets it to 1.
     */
    public int pageNumber = 1;

    /**
     * Query this fragment last searched; the page listener compares it with the activity's query
     * to decide whether to track a search.
     */
    public String searchQuery;
    public static final int SEARCH_TYPE_LOCAL = 0;
    public static final int SEARCH_TYPE_VIDEO = 1;
    public static final int SEARCH_TYPE_GALLERY = 2;
    public static final int DEFAULT_SEARCH_TYPE = SEARCH_TYPE_LOCAL;

    public boolean isGalleryMode = false;

    /**
     * When a restored bundle says there is no more data, load-more is finished and disabled on the
     * refresh layout.
     */
    public boolean hasMore = true;

    /**
     * Stays -1 until initView reads the argument; with -1, updateLayoutManager applies no padding
     * and uses one column.
     */
    public int searchType = -1;

    /**
     * The type travels in the arguments bundle, so it survives recreation and lets the activity
     * match restored fragments to their tabs.
     */
    public static EasyReadSearchFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("searchType", type);
        EasyReadSearchFragment fragment = new EasyReadSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_easy_read_search, container, false);
        unbinder = ButterKnife.bind(this, inflate);

        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("searchStr");
            pageNumber = savedInstanceState.getInt("pager", 1);
            // dataList is non-null only on restore; initView hands it to the new adapter.
            dataList = savedInstanceState.getParcelableArrayList("data");
            hasMore = savedInstanceState.getBoolean("haveMore", true);
            if (!hasMore && mSRefreshView != null) {
                mSRefreshView.finishLoadMoreWithNoMoreData();
                mSRefreshView.setEnableLoadMore(false);
            }
        }
        return inflate;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("searchStr", searchQuery);
        outState.putInt("pager", pageNumber);
        outState.putBoolean("haveMore", hasMore);
        // The adapter's rows are copied into a new ArrayList so they can be saved under the same
        // "data" key that onCreateView reads.
        outState.putParcelableArrayList("data", new ArrayList<>(adapter.getData()));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancels any search request still in flight under the tag that search registers. It also
        // drops pending handler messages so none reach the views that unbind has just cleared.
        ApiManager.getInstance().cancelCalls("postSearch");
        handler.innerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initView(View contentView) {
        // searchType must be set before updateLayoutManager and before the adapter is chosen,
        // since both depend on it.
        if (getArguments() != null) {
            searchType = getArguments().getInt("searchType");
            isGalleryMode = searchType == SEARCH_TYPE_GALLERY;
        } else {
            isGalleryMode = false;
        }
        loadingLayout.showExtraChildren();
        if (searchType == SEARCH_TYPE_VIDEO) {
            adapter = new RefreshViewItemAdapter("video");
        } else {
            adapter = new RefreshViewItemAdapter();
        }
        // On restore, searchQuery was already read from the bundle in onCreateView, so the adapter
        // gets the saved query.
        adapter.setSearchKey(searchQuery);
        if (dataList != null) {
            adapter.setData(dataList);
        }
        mRecyclerView.setAdapter(adapter);
        updateLayoutManager();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new FragmentScrollListener(this));
        mSRefreshView.setOnLoadMoreListener(new LoadMoreListener(this));
        // The handler is created here and used by onDestroyView, so initView must have run before
        // the view is destroyed.
        handler = new CallbackHandler(new FragmentHandlerCallback(this));
        loadingLayout.setRetryClickListener(new RetryClickListener(this, 0));
    }

    public void updateLayoutManager() {
        int column = 1;
        // Column counts: gallery uses GridSpanUtils.getSpanCount(); video reads the search_column
        // integer resource from the top activity, or from App.instance when there is none; local
        // uses 2.
        switch (searchType) {
            case SEARCH_TYPE_GALLERY:
                ViewUtils.applyPadding((int) ResourceUtils.getDimension(R.dimen.gallery_padding), mRecyclerView);
                ViewUtils.applySpacing((int) ResourceUtils.getDimension(R.dimen.gallery_item_margin), mRecyclerView);
                column = GridSpanUtils.getSpanCount();
                break;
            case SEARCH_TYPE_VIDEO:
                Context context = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                column = (context == null ? App.instance : context).getResources().getInteger(R.integer.search_column);
                ViewUtils.applyPadding((int) ResourceUtils.getDimension(R.dimen.search_padding), mRecyclerView);
                ViewUtils.applySpacing((int) ResourceUtils.getDimension(R.dimen.list_item_margin), mRecyclerView);
                break;
            case SEARCH_TYPE_LOCAL:
                column = 2;
                ViewUtils.applyPadding((int) ResourceUtils.getDimension(R.dimen.search_padding), mRecyclerView);
                ViewUtils.applySpacing((int) ResourceUtils.getDimension(R.dimen.list_item_margin), mRecyclerView);
                break;
        }
        RecyclerView.LayoutManager layoutManager;
        // On tablets, an existing grid only gets its span count changed; otherwise a new grid is
        // set. Example: the local tab on a tablet becomes a 2-column grid.
        if (App.instance.isTablet()) {
            if (mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount(column);
            } else {
                layoutManager = new GridLayoutManager(getContext(), column);
                mRecyclerView.setLayoutManager(layoutManager);
            }
        } else {
            // On phones the column value is ignored. Gallery gets a grid with GridSpanUtils' span
            // count, and the local and video tabs get a vertical list.
            if (isGalleryMode) {
                layoutManager = new GridLayoutManager(getActivity(), GridSpanUtils.getSpanCount());
            } else {
                layoutManager = new LinearLayoutManager(getActivity());
                ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            }
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * 搜索与刷新。区分是否由于刷新导致的重现搜索。
     */
    public void search(String checkStr, boolean isSubscribe, boolean checkNet) {
        // Read as (!isSubscribe && empty) || (!isSubscribe && same query && list visible).
        // Example: with searchQuery "Psalm" and the refresh layout visible, search("psalm", false,
        // false) returns early and only hides an empty list. isSubscribe true always goes on.
        if (!isSubscribe && TextUtils.isEmpty(checkStr)
                || !isSubscribe && (checkStr.equalsIgnoreCase(searchQuery) && mSRefreshView.getVisibility() == View.VISIBLE)) {
            if (adapter != null && !adapter.haveData()) {
                mRecyclerView.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // The query is stored before the network check, so a search made offline still records it.
        this.searchQuery = checkStr;
        if (!NetworkUtils2.isConnected()) {
            loadingLayout.showOfflineChild();
            return;
        }

        // When checkNet is false, nothing is sent while the loading layout is null or its child at
        // index 2 is visible.
        if (!checkNet) {
            if (loadingLayout == null || loadingLayout.getChildAt(2).getVisibility() == View.VISIBLE) {
                return;
            }
        }

        if (!checkNet) {
            mRecyclerView.scrollToPosition(0);
        }

        loadingLayout.showErrorChild();

        // A new query restarts paging: page 1, more data assumed, old rows cleared and any pending
        // load-more ended before the request is sent.
        hasMore = true;
        pageNumber = 1;
        adapter.clear();
        if (mSRefreshView != null) {
            mSRefreshView.finishLoadMore();
        }
        ApiManager apiManager = ApiManager.getInstance();
        SearchRefreshCallback callback = new SearchRefreshCallback(this);
        Call call = apiManager.service.searchPosts(checkStr, pageNumber, searchType);
        // Registering under "postSearch" is what lets onDestroyView cancel this call.
        apiManager.registerCall("postSearch", call);
        call.enqueue(callback);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets rebuild spans on a configuration change; the local tab's rows are rebound
        // in a post so that this runs after the new layout manager takes effect.
        if (App.instance.isTablet()) {
            updateLayoutManager();
            if (searchType == SEARCH_TYPE_LOCAL && adapter != null) {
                mRecyclerView.post(() -> adapter.notifyDataSetChanged());
            }
        }
    }
}
