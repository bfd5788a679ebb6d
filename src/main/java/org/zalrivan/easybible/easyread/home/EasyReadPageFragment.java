/*
 * Loads the cards of its mode with getHome and shows them in a list, switching the loading layout
 * between its children as the request starts, succeeds or fails. Views are bound in onCreateView
 * and unbound in onDestroyView. The adapter lives on the fragment, so cards survive a recreated
 * view and are shown without a new request. Each load cancels the request before it, and callbacks
 * that arrive after the view is gone are dropped.
 */
package org.zalrivan.easybible.easyread.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.NetworkUtils2;
import app.ui.handlers.ReadAdapter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import carbon.widget.ClickHandler;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.BaseModel;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.view.LoadingLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One page of the home tab: the cards of one mode (argument "mode") from getHome, pulled down to
 * refresh.
 */
public class EasyReadPageFragment extends Fragment {
    LoadingLayout layoutLoading;
    SmartRefreshLayout refreshLayout;
    RecyclerView mRecyclerView;

    public Unbinder unbinder;
    public ReadAdapter adapter;
    public String mode;
    public Call homeCall;

    /** Retry from the loading layout: loads the page again. */
    public static void handleClick(EasyReadPageFragment fragment) {
        // With false, the layout switches with showContentChild before the request, as on a first
        // load.
        fragment.loadData(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_easy_read_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a "mode" argument, mode stays null and loadData never makes a request.
        mode = getArguments() != null ? getArguments().getString("mode") : null;
        // The adapter is made only once per fragment, so its cards outlast the view.
        if (adapter == null) {
            adapter = new ReadAdapter();
            adapter.items = new ArrayList<>();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // Only pull-to-refresh is used; there is no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> loadData(true));
        layoutLoading.setRetryClickListener(new ClickHandler(this, 1));
        // Cards kept from an earlier view are shown at once; a request is made only when there are
        // none.
        if (adapter.items.isEmpty()) {
            loadData(false);
        } else {
            layoutLoading.showExtraChildren();
        }
    }

    /** Fetches the cards of this mode; a pull-to-refresh keeps the shown cards until they arrive. */
    public void loadData(final boolean fromRefresh) {
        if (mode == null) {
            return;
        }
        if (!fromRefresh) {
            layoutLoading.showContentChild();
        }
        // The earlier request is cancelled, so only the newest answer fills the list, for example
        // when a pull comes during a retry.
        if (homeCall != null) {
            homeCall.cancel();
        }
        Call<BaseModel<ModeHomeData>> call = ApiManager.getService().getHome(mode);
        homeCall = call;
        call.enqueue(new Callback<BaseModel<ModeHomeData>>() {
            @Override
            public void onResponse(Call<BaseModel<ModeHomeData>> call, Response<BaseModel<ModeHomeData>> response) {
                // unbinder is null after onDestroyView, so an answer for a destroyed view is
                // dropped.
                if (unbinder == null || layoutLoading == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                BaseModel<ModeHomeData> body = response.body();
                // Anything other than HTTP 200 with a result counts as a failure.
                if (response.code() != 200 || body == null || body.getResult() == null) {
                    showFailure();
                    return;
                }
                ModeHomeData data = body.getResult();
                // A null list is shown as no cards.
                adapter.items = data.getList() != null ? data.getList() : new ArrayList<>();
                adapter.notifyDataSetChanged();
                layoutLoading.showExtraChildren();
            }

            @Override
            public void onFailure(Call<BaseModel<ModeHomeData>> call, Throwable t) {
                // A cancelled call, whether from a newer load or from onDestroyView, is dropped
                // without showing an error.
                if (call.isCanceled() || unbinder == null || layoutLoading == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                showFailure();
            }
        });
    }

    /** Cards already shown stay; otherwise the offline or error view shows. */
    public void showFailure() {
        // A failed refresh over cards that are already shown keeps them and shows no error.
        if (!adapter.items.isEmpty()) {
            return;
        }
        // The connection state decides between the offline child and the error child.
        if (NetworkUtils2.isConnected()) {
            layoutLoading.showErrorChild();
        } else {
            layoutLoading.showOfflineChild();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (homeCall != null) {
            homeCall.cancel();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
