/*
 * Extends the gallery binding so it also binds the download image view into ivDownload. The
 * superclass binds everything else first. Unbind clears this field and then delegates, so a second
 * unbind throws here before reaching the superclass.
 */
package org.zalrivan.easybible.easyread.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import org.zalrivan.easybible.R;

public class ScriptureGalleryActivity_ViewBinding extends GalleryActivity_ViewBinding {
  public ScriptureGalleryActivity target2;

  @UiThread
  public ScriptureGalleryActivity_ViewBinding(ScriptureGalleryActivity target2, View source) {
    super(target2, source);
    this.target2 = target2;

    // The superclass already looked up this same id to attach the download click listener.
    target2.ivDownload = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload'"), R.id.iv_download, "field 'ivDownload'", ImageView.class);
  }

  @Override
  public final void unbind() {
    ScriptureGalleryActivity target2 = this.target2;
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.ivDownload = null;

    super.unbind();
  }
}
