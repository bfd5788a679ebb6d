/*
 * Connects ImageEditorActivity's view fields to the views of its inflated layout, attaches click
 * listeners to the editor's buttons, and undoes all of this in unbind. The constructor looks up
 * each required view by resource id and casts it to the field's type. Every clickable view is also
 * kept in a field of this binding. Every listener class forwards to the activity's single
 * onViewClicked method. Three more views are looked up by raw id and wired only when present.
 * unbind works once, and a second call throws.
 */
package org.zalrivan.easybible.easyread.editimage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.EditImageTextView;
import org.zalrivan.easybible.view.FixRadiusFrameLayout;
import org.zalrivan.easybible.view.PaletteView;

public class ImageEditorActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  public ImageEditorActivity target;

  /**
   * Clickable views are kept here as well as in the activity, so unbind can still remove their
   * listeners after it has nulled the activity's fields.
   */
  public View viewWhiteFill;

  public View viewBlackFill;

  public View viewAlignLeft;

  public View viewAlignCenter;

  public View viewAlignRight;

  public View viewSave;

  public View viewShare;

  public View viewFinish;

  /**
   * The three optional views stay null when the layout lacks them, and unbind checks for that
   * before touching them.
   */
  public View viewOptionalThird;

  public View viewOptionalFirst;

  public View viewOptionalSecond;

  /**
   * Must run on the UI thread. Any required id missing from source makes findRequiredView throw
   * IllegalStateException naming the field. castView throws the same way when the view is not of
   * the expected class, so a mismatched layout fails here rather than later.
   */
  @UiThread
  public ImageEditorActivity_ViewBinding(ImageEditorActivity target, View source) {
    this.target = target;

    // One local is reused for every view that also gets a listener, so each one is stored in its
    // own field before the next lookup overwrites it.
    View view;
    target.layoutContent = Utils.castView(Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'"), R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.ivImage = Utils.castView(Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.etEditText = Utils.castView(Utils.findRequiredView(source, R.id.et_editText, "field 'etEditText'"), R.id.et_editText, "field 'etEditText'", EditImageTextView.class);
    target.editImageView = Utils.castView(Utils.findRequiredView(source, R.id.edit_image_view, "field 'editImageView'"), R.id.edit_image_view, "field 'editImageView'", FixRadiusFrameLayout.class);
    target.sbTextSize = Utils.castView(Utils.findRequiredView(source, R.id.sb_text_size, "field 'sbTextSize'"), R.id.sb_text_size, "field 'sbTextSize'", SeekBar.class);
    target.sbLineSpacing = Utils.castView(Utils.findRequiredView(source, R.id.sb_line_spacing, "field 'sbLineSpacing'"), R.id.sb_line_spacing, "field 'sbLineSpacing'", SeekBar.class);
    target.sbWordSpacing = Utils.castView(Utils.findRequiredView(source, R.id.sb_word_spacing, "field 'sbWordSpacing'"), R.id.sb_word_spacing, "field 'sbWordSpacing'", SeekBar.class);
    target.tvWordSpacing = Utils.castView(Utils.findRequiredView(source, R.id.tv_word_spacing, "field 'tvWordSpacing'"), R.id.tv_word_spacing, "field 'tvWordSpacing'", TextView.class);
    target.rvFontList = Utils.castView(Utils.findRequiredView(source, R.id.rv_font_list, "field 'rvFontList'"), R.id.rv_font_list, "field 'rvFontList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_white_fill, "field 'ivWhiteFill'");
    // The cast is to carbon's ImageView class, not android.widget.ImageView. The alignment buttons
    // below are cast the same way, so these ids must hold that widget type.
    target.ivWhiteFill = Utils.castView(view, R.id.iv_white_fill, "field 'ivWhiteFill'", carbon.widget.ImageView.class);
    viewWhiteFill = view;
    // The listener holds the activity, so this view keeps the activity reachable until unbind
    // removes the listener.
    view.setOnClickListener(new WhiteFillClick(target));
    view = Utils.findRequiredView(source, R.id.iv_black_fill, "field 'ivBlackFill'");
    target.ivBlackFill = Utils.castView(view, R.id.iv_black_fill, "field 'ivBlackFill'", carbon.widget.ImageView.class);
    viewBlackFill = view;
    view.setOnClickListener(new BlackFillClick(target));
    target.sbTextAlpha = Utils.castView(Utils.findRequiredView(source, R.id.sb_text_alpha, "field 'sbTextAlpha'"), R.id.sb_text_alpha, "field 'sbTextAlpha'", SeekBar.class);
    target.sbBlur = Utils.castView(Utils.findRequiredView(source, R.id.sb_blur, "field 'sbBlur'"), R.id.sb_blur, "field 'sbBlur'", SeekBar.class);
    target.sbBrightness = Utils.castView(Utils.findRequiredView(source, R.id.sb_brightness, "field 'sbBrightness'"), R.id.sb_brightness, "field 'sbBrightness'", SeekBar.class);
    target.tabHost = Utils.castView(Utils.findRequiredView(source, R.id.tab_host, "field 'tabHost'"), R.id.tab_host, "field 'tabHost'", TabHost.class);
    target.paletteView = Utils.castView(Utils.findRequiredView(source, R.id.palette_view, "field 'paletteView'"), R.id.palette_view, "field 'paletteView'", PaletteView.class);
    target.clPalette = Utils.castView(Utils.findRequiredView(source, R.id.cl_palette, "field 'clPalette'"), R.id.cl_palette, "field 'clPalette'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_align_left, "field 'ivAlignLeft'");
    target.ivAlignLeft = Utils.castView(view, R.id.iv_align_left, "field 'ivAlignLeft'", carbon.widget.ImageView.class);
    viewAlignLeft = view;
    view.setOnClickListener(new AlignLeftClick(target));
    view = Utils.findRequiredView(source, R.id.iv_align_center, "field 'ivAlignCenter'");
    target.ivAlignCenter = Utils.castView(view, R.id.iv_align_center, "field 'ivAlignCenter'", carbon.widget.ImageView.class);
    viewAlignCenter = view;
    view.setOnClickListener(new AlignCenterClick(target));
    view = Utils.findRequiredView(source, R.id.iv_align_right, "field 'ivAlignRight'");
    target.ivAlignRight = Utils.castView(view, R.id.iv_align_right, "field 'ivAlignRight'", carbon.widget.ImageView.class);
    viewAlignRight = view;
    view.setOnClickListener(new AlignRightClick(target));
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new SaveClick(target));
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    // btnShare is stored as a plain View with no cast, so any view type at this id is accepted.
    // viewBrightness below is stored the same way.
    target.btnShare = view;
    viewShare = view;
    view.setOnClickListener(new ShareClick(target));
    target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewBrightness = Utils.findRequiredView(source, R.id.view_brightness, "field 'viewBrightness'");
    view = Utils.findRequiredView(source, R.id.iv_finish, "field 'ivFinish'");
    // ivFinish is cast to android.widget.ImageView, unlike the carbon-typed buttons above.
    target.ivFinish = Utils.castView(view, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    viewFinish = view;
    view.setOnClickListener(new FinishClick(target));
    target.flLoading = Utils.castView(Utils.findRequiredView(source, R.id.fl_loading, "field 'flLoading'"), R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.layoutTextSpacing = Utils.castView(Utils.findRequiredView(source, R.id.layout_text_spacing, "field 'layoutTextSpacing'"), R.id.layout_text_spacing, "field 'layoutTextSpacing'", ConstraintLayout.class);
    target.layoutImageTune = Utils.castView(Utils.findRequiredView(source, R.id.layout_image_tune, "field 'layoutImageTune'"), R.id.layout_image_tune, "field 'layoutImageTune'", ConstraintLayout.class);
    // These views are optional: only bound when the layout contains them
    view = source.findViewById(2131427914);
    // These lookups use plain findViewById with raw integer ids instead of findRequiredView. A
    // missing view therefore leaves its field null instead of throwing.
    if (view != null) {
      viewOptionalThird = view;
      view.setOnClickListener(new OptionalClickThird(target));
    }
    view = source.findViewById(2131428140);
    if (view != null) {
      viewOptionalFirst = view;
      view.setOnClickListener(new OptionalClickFirst(target));
    }
    view = source.findViewById(2131428451);
    if (view != null) {
      viewOptionalSecond = view;
      view.setOnClickListener(new OptionalClickSecond(target));
    }
  }

  /**
   * Nulls every activity field first, then detaches the listeners through this binding's own
   * references.
   */
  @Override
  @CallSuper
  public final void unbind() {
    ImageEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any other step makes a second unbind fail at the check above.
    this.target = null;

    target.layoutContent = null;
    target.ivImage = null;
    target.etEditText = null;
    target.editImageView = null;
    target.sbTextSize = null;
    target.sbLineSpacing = null;
    target.sbWordSpacing = null;
    target.tvWordSpacing = null;
    target.rvFontList = null;
    target.ivWhiteFill = null;
    target.ivBlackFill = null;
    target.sbTextAlpha = null;
    target.sbBlur = null;
    target.sbBrightness = null;
    target.tabHost = null;
    target.paletteView = null;
    target.clPalette = null;
    target.ivAlignLeft = null;
    target.ivAlignCenter = null;
    target.ivAlignRight = null;
    target.tvSave = null;
    target.loadingView = null;
    target.btnShare = null;
    target.toolbar = null;
    target.viewBrightness = null;
    target.ivFinish = null;
    target.flLoading = null;
    target.layoutTextSpacing = null;
    target.layoutImageTune = null;

    // Removing each listener also drops that listener's reference to the activity. The required
    // views need no null check, because the constructor either set them all or threw.
    viewWhiteFill.setOnClickListener(null);
    viewWhiteFill = null;
    viewBlackFill.setOnClickListener(null);
    viewBlackFill = null;
    viewAlignLeft.setOnClickListener(null);
    viewAlignLeft = null;
    viewAlignCenter.setOnClickListener(null);
    viewAlignCenter = null;
    viewAlignRight.setOnClickListener(null);
    viewAlignRight = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    // The optional views may never have been found, so each one is null-checked before its
    // listener is removed.
    if (viewOptionalThird != null) {
      viewOptionalThird.setOnClickListener(null);
      viewOptionalThird = null;
    }
    if (viewOptionalFirst != null) {
      viewOptionalFirst.setOnClickListener(null);
      viewOptionalFirst = null;
    }
    if (viewOptionalSecond != null) {
      viewOptionalSecond.setOnClickListener(null);
      viewOptionalSecond = null;
    }
  }
}
