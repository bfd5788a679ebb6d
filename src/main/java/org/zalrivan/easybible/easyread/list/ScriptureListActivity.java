/*
 * Specialises EasyReadListActivity for daily-verse lists whose category string selects an image
 * variant (containing "readDailyImage") or a text variant. start() opens it only when a network
 * connection exists, passing title and category as extras. The category then decides the page
 * name, the item layout created in setupAdapter, the background set after super.onCreate, and the
 * tablet grid and padding in updateLayoutManager. A BitmapEvent from the adapter's share button
 * reaches onMessageEvent on the main thread and leads to a share permission dialog.
 */
package org.zalrivan.easybible.easyread.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.analytics.ErrorReportSender;
import app.analytics.NetworkUtils2;
import app.analytics.ToastHelper;
import app.analytics.ViewUtils;

import callbacks.ShareBitmapEvent;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import decor.ListSpacingDecoration;

import org.greenrobot.eventbus.Subscribe;
import events.BitmapEvent;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.util.DensityUtils;
import org.zalrivan.easybible.util.PermissionDialogUtils;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.view.LanguageUtils;
import org.greenrobot.eventbus.ThreadMode;

public class ScriptureListActivity extends EasyReadListActivity {

    public static final int DEFAULT_MODE = 0;

    public static void start(Context context, String title, String category) {
        // Without a connection a toast is shown and no activity is started.
        if (!NetworkUtils2.isConnected()) {
            ToastHelper.showToast(LanguageUtils.getString(R.string.no_network_tips));
            return;
        }
        Intent intent = new Intent(context, ScriptureListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    /**
     * Null until setupAdapter first runs with a non-empty category.
     */
    public ScriptureListAdapter scriptureListAdapter;
    /**
     * Assigned only on tablets, before super.onCreate runs; it stays null on phones, whose branch
     * in updateLayoutManager never uses it.
     */
    public ListSpacingDecoration spacingDecoration;

    @Override
    public final String getPageName() {
        // Any category containing the substring matches, not only an exact value.
        if (category.contains("readDailyImage")) {
            return "易读经文图列表页";
        } else {
            return "易读每日经文列表页";
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        if (App.instance.isTablet()) {
            spacingDecoration = new ListSpacingDecoration(SizeUtils.dp2px(8), 0);
        }
        super.onCreate(savedInstanceState);
        // Night mode always gets the dark background. In day mode the grey background is set in
        // every case except the image category on a tablet, which keeps the background it already
        // has.
        if (ErrorReportSender.isNightMode()) {
            sRefreshView.setBackgroundColor(0xFF1F1F1F);
        } else if (!category.contains("readDailyImage") || !App.instance.isTablet()) {
            sRefreshView.setBackgroundColor(ResourceUtils.getColorWithContext(R.color.globalGreyDDBgColor, null));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BitmapEvent event) {
        // The adapter posts whatever bitmap it cached for the tapped position, so a thumbnail that
        // never finished loading arrives here as null and sharing is refused with a toast.
        if (event.bitmap == null) {
            ToastHelper.showToast(LanguageUtils.getString(R.string.view_load_fail));
        } else {
            // The dialog is attached to whichever activity is on top at that moment, not
            // necessarily this one.
            PermissionDialogUtils.requestPermissionWithDialog(ActivityUtils.getTopActivity(), new ShareBitmapEvent(event));
        }
    }

    @Override
    public final void setupAdapter() {
        // The first call with a non-empty category creates the adapter with no data and attaches
        // it. The layout is the image item for the image category and the text item otherwise.
        if (scriptureListAdapter == null && !TextUtils.isEmpty(category)) {
            int layout = R.layout.view_mine_second_list_item_text;
            if (category.contains("readDailyImage")) {
                layout = R.layout.view_mine_second_list_item_image;
            }
            scriptureListAdapter = new ScriptureListAdapter(layout, null, category);
            mRecyclerView.setAdapter(scriptureListAdapter);
        } else {
            // modeListData holds only the latest page, set by ListDataCallback just before this
            // call, so pages build up in the adapter one append at a time.
            scriptureListAdapter.addData(modeListData.getList());
            scriptureListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void updateLayoutManager() {
        // Phones always get 4dp side padding; tablets choose padding by category and by the
        // ScreenUtils.isLandscape() branch.
        if (App.instance.isTablet()) {
            // Tablet padding in dp: the image category uses 20 in landscape and 12 in portrait,
            // and the text category uses 132 in landscape and 52 in portrait.
            int padding;
            if (category.contains("readDailyImage")) {
                int spanCount;
                if (ScreenUtils.isLandscape()) {
                    spanCount = 3;
                    padding = SizeUtils.dp2px(20);
                } else {
                    spanCount = 2;
                    padding = SizeUtils.dp2px(12);
                }
                // An existing GridLayoutManager is kept and only its span count changes, so
                // rotating from portrait (2 columns) to landscape (3) reuses the same manager.
                if (mRecyclerView.getLayoutManager() == null || !(mRecyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
                } else {
                    ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount(spanCount);
                }
            } else {
                if (ScreenUtils.isLandscape()) {
                    padding = SizeUtils.dp2px(132);
                    // The count check stops the spacing decoration from being added again on
                    // repeated calls; when a decoration is already present, the decorations are
                    // recomputed instead.
                    if (mRecyclerView.getItemDecorationCount() == 0) {
                        mRecyclerView.addItemDecoration(spacingDecoration);
                    } else {
                        mRecyclerView.invalidateItemDecorations();
                    }
                } else {
                    padding = SizeUtils.dp2px(52);
                    // Removes it again in the other branch, so the spacing applies only in the
                    // ScreenUtils.isLandscape() case.
                    if (mRecyclerView.getItemDecorationCount() != 0) {
                        mRecyclerView.removeItemDecoration(spacingDecoration);
                    }
                }
            }
            // dp2px scales by screen density, so 20dp becomes 60px on a density-3 screen.
            ViewUtils.applyHorizontalPadding(padding, mRecyclerView);
        } else {
            // Phones get the same 4dp in both orientations and for both categories.
            int padding = DensityUtils.dpToPx(4);
            ViewUtils.applyHorizontalPadding(padding, mRecyclerView);
        }
    }
}
