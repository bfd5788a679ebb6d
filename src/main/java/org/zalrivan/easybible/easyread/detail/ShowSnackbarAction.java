package org.zalrivan.easybible.easyread.detail;

import org.zalrivan.easybible.R;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.blankj.utilcode.util.StringUtils;
import app.analytics.ViewUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import org.zalrivan.easybible.util.ResourceUtils;

/**
 * Shows a snackbar in the audio detail screen with an action that opens the download manager,
 * lifted above the navigation bar.
 */
public final class ShowSnackbarAction implements kotlin.jvm.functions.Function0<Object> {
  public final AudioDetailActivity activity;

  public ShowSnackbarAction(AudioDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object invoke() {
    CoordinatorLayout clRoot = activity.clRoot;
    // No background colour of its own and the short duration; showSnackbar shows it.
    final SnackbarUtils snackbar = SnackbarUtils.with(clRoot).setBgColor(0).setDuration(SnackbarUtils.LENGTH_SHORT);
    ViewUtils.showSnackbar(snackbar, StringUtils.getString(R.string.easy_read_download_started, null), StringUtils.getString(R.string.easy_read_view_downloads, null), new DownloadManagerClickListener());
    // The snackbar just shown is read back from SnackbarUtils; when there is none the margin call
    // gets a null view.
    View contentView = SnackbarUtils.getView();
    // Bottom offset is navigation bar height plus 24, converted by SizeUtils.dp2px; for example a 48 bar
    // gives 48 + SizeUtils.dp2px(24).
    float bottomMargin = SizeUtils.dp2px(24F);
    ViewUtils.setBottomMargin((int) (ResourceUtils.resolveDimension(org.zalrivan.easybible.R.dimen.navigation_bar_height) + bottomMargin), contentView);
    return null;
  }
}
