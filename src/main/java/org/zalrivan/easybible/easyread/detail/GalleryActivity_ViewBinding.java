/*
 * Binds the gallery activity's layout views into its fields and attaches debounced click listeners
 * to the make-image, download and share views. The constructor looks up each required view by id
 * in the source view and casts it to the field's type, so a missing or mistyped view fails at
 * construction. The three clickable views are also kept in this object so unbind can detach their
 * listeners. Unbind nulls target before anything else, so it works once and throws on any later
 * call.
 */
package org.zalrivan.easybible.easyread.detail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.PhotoViewViewPager;

public class GalleryActivity_ViewBinding implements Unbinder {
  public GalleryActivity target;

  /**
   * Same view as target.tvMakeImage, kept here so unbind can remove its click listener after the
   * target's field is cleared.
   */
  public View tvMakeImage;

  /**
   * Holds the iv_download view, not the activity's constraint layout of the same name; unbind
   * clears its listener through it.
   */
  public View clAction;

  /**
   * Holds the iv_share view for the same reason.
   */
  public View clAction2;

  @UiThread
  public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup names the field in its description string, which is used in the error
    // raised when the view is absent or of the wrong type.
    target.mPager = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'", PhotoViewViewPager.class);
    target.indexTV = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.tv_index, "field 'indexTV'"), R.id.tv_index, "field 'indexTV'", TextView.class);
    target.clAction = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.constraint_actions, "field 'clAction'"), R.id.constraint_actions, "field 'clAction'", ConstraintLayout.class);
    target.rootView = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.rl_root, "field 'rootView'"), R.id.rl_root, "field 'rootView'", RelativeLayout.class);
    target.toolbar = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // One lookup serves both the field and the click listener, so its description names both uses.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_make_image, "field 'tvMakeImage' and method 'onSelectImage'");
    target.tvMakeImage = butterknife.internal.Utils.castView(view, R.id.tv_make_image, "field 'tvMakeImage'", TextView.class);

    tvMakeImage = view;
    view.setOnClickListener(new SelectImageClickListener(target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_download, "method 'onDownload'");
    clAction = view;
    view.setOnClickListener(new DownloadClickListener(target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_share, "method 'onShare'");
    clAction2 = view;
    view.setOnClickListener(new ShareClickListener(target));
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    // A second unbind ends here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.indexTV = null;
    target.clAction = null;
    target.rootView = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.tvMakeImage = null;

    // Detaching the listeners drops their references to the activity along with the view fields
    // above.
    tvMakeImage.setOnClickListener(null);
    tvMakeImage = null;
    clAction.setOnClickListener(null);
    clAction = null;
    clAction2.setOnClickListener(null);
    clAction2 = null;
  }
}
