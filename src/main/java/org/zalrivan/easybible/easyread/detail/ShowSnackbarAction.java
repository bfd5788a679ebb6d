package org.zalrivan.easybible.easyread.detail;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import analytics.StringUtils;
import app.analytics.ViewUtils;

import com.blankj.utilcode.util.a0_2;
import com.blankj.utilcode.util.b0_2;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import org.zalrivan.easybible.util.ResourceUtils;

/**
 * Shows a snackbar in the audio detail screen with an action that opens the download manager,
 * lifted above the navigation bar.
 */
public final class ShowSnackbarAction implements gb.a_2 {
  public final AudioDetailActivity activity;

  public ShowSnackbarAction(AudioDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object invoke() {
    CoordinatorLayout clRoot = activity.clRoot;
    final b0_2 snackbar = new b0_2(clRoot);
    snackbar.d = 0;
    snackbar.f = -1;
    snackbar.a();
    ViewUtils.showSnackbar(snackbar, StringUtils.getString(2131951799, null), StringUtils.getString(2131951697, null), new DownloadManagerClickListener());
    // The snackbar just shown is read back from b0_2.h; when it is null the margin call gets a
    // null view.
    BaseTransientBottomBar bar = (Snackbar) b0_2.h.get();
    View contentView = bar == null ? null : bar.getView();
    // Bottom offset is navigation bar height plus 24, converted by a0_2.a; for example a 48 bar
    // gives 48 + a0_2.a(24).
    float bottomMargin = a0_2.a(24F);
    ViewUtils.setBottomMargin((int) (ResourceUtils.resolveDimension(org.zalrivan.easybible.R.dimen.navigation_bar_height) + bottomMargin), contentView);
    return null;
  }
}
