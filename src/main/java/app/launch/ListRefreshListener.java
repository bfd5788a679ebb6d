/*
 * Adapts SmartRefreshLayout's load-more callback to the activity. It ignores the RefreshLayout it
 * is given and calls EasyReadListActivity.loadMore, so this listener never ends the loading state
 * itself.
 */
package app.launch;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.zalrivan.easybible.easyread.list.EasyReadListActivity;

/**
 * Pulling up at the end of the list loads the next page (or finishes at once when offline).
 */
public final class ListRefreshListener implements OnLoadMoreListener {
    public final EasyReadListActivity activity;

    public ListRefreshListener(EasyReadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        EasyReadListActivity.loadMore(activity);
    }
}
