/*
 * Handles the response for the gallery's paged post list, merging each page into the activity's
 * post list and pager. A category starting with "readDailyImage" replaces the list; others append,
 * first dropping leading items when pageCount equals currentPage. When the gallery was opened from
 * a list, new posts are also appended to the shared recycler view's adapter. The loading flag is
 * cleared on both success and error.
 */
package org.zalrivan.easybible.easyread.detail;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.NetworkUtils2;
import app.analytics.ToastHelper;

import net.melsatia.ApiCallback;
import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.api.entity.ModeListData;
import org.zalrivan.easybible.base.adapter.BaseQuickAdapter;
import org.zalrivan.easybible.easyread.util.SharedElementHelper;
import org.zalrivan.easybible.view.LanguageUtils;

import retrofit2.Call;

public final class ModeListCallback extends ApiCallback<ModeListData> {
  public final GalleryActivity activity;

  public ModeListCallback(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void showResult(Object result) {
    ModeListData response = (ModeListData) result;
    activity.isLoading = false;
    activity.listData = response;
    try {
      List<ModeHomeData.PostListBean> list = response.getList();
      int total = response.getTotal();

      // A null category throws here and is caught below, after isLoading and listData were already
      // updated.
      if (activity.category.startsWith("readDailyImage")) {
        //每日图片直接替换整个列表
        activity.postList = list;
        activity.pagerAdapter.notifyDataSetChanged();
      } else {
        if (list != null && list.size() != 0) {
          if (activity.pageCount == activity.currentPage) {
            // Posts already held beyond the full pages, assuming 20 per page: currentPage 3 with
            // 47 posts gives 47 - 40 = 7.
            int lastPageSize = activity.postList.size() - (activity.currentPage - 1) * 20;
            // Those 7 are removed from the front of the new list only if it has at least 7 items;
            // otherwise the whole list is appended.
            if (lastPageSize > 0 && list.size() >= lastPageSize) {
              for (int i = 0; i < lastPageSize; i++) {
                list.remove(0);
              }
            }
          }
          activity.postList.addAll(list);
          activity.pagerAdapter.notifyDataSetChanged();
        }
      }

      // total is compared with the page number: currentPage 2 with total 5 becomes 3, while
      // currentPage 5 sets hasMore to false.
      if (activity.currentPage < total) {
        activity.currentPage++;
      } else {
        activity.hasMore = false;
      }

      if (activity.isList) {
        RecyclerView recyclerView = SharedElementHelper.recyclerView;
        if (recyclerView != null) {
          // Only posts past the adapter's count are added: 30 adapter items and 40 posts add posts
          // 30 to 39.
          int mViewerPage = recyclerView.getAdapter().getItemCount();
          if (activity.postList.size() - mViewerPage > 0) {
            activity.needsRefresh = true;
            ((BaseQuickAdapter) SharedElementHelper.recyclerView.getAdapter()).
                    addData(activity.postList.subList(mViewerPage, activity.postList.size()));
            ((BaseQuickAdapter) SharedElementHelper.recyclerView.getAdapter())
                    .notifyItemInserted(mViewerPage);
          }
        }
      }

    } catch (Exception exception) {
      // Failures while merging are only printed; the fields set before the failure keep their new
      // values.
      exception.printStackTrace();
    }
  }

  @Override
  public void onError(Call call, String error) {
    activity.isLoading = false;
    // No connection takes priority; with a connection, a cancelled call shows no toast.
    if (!NetworkUtils2.isConnected()) {
      ToastHelper.showToast(LanguageUtils.getString(R.string.tip_read_network));
    } else if (!call.isCanceled()) {
      ToastHelper.showToast(LanguageUtils.getString(R.string.tip_adapter_error));
    }
  }
}
