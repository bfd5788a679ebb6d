/*
 * Lists online drawings fetched a page at a time, after one header item that opens the gallery
 * through PictureCropper. A path picked from the gallery opens ImageEditorActivity with the text
 * received as EXTRA_CONTENT. Tapping a drawing opens a confirm dialog with a preview of that
 * drawing. When the drawing's row has finished loading, the preview reuses the drawable cached in
 * drawableCache and shows at once. Otherwise the confirm button starts disabled. Requests go
 * through drawingCall, and onDestroy cancels the latest one.
 */
package org.zalrivan.easybible.easyread.editimage;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ui.base.BaseActivity;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.picturecropper.PictureCropper;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.BaseModel;
import org.zalrivan.easybible.api.entity.OnlineDrawing;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.app.ImageLoader;
import org.zalrivan.easybible.app.ImageRequestBuilder;
import org.zalrivan.easybible.base.adapter.BaseQuickAdapter;
import org.zalrivan.easybible.util.DensityUtils;

import com.bumptech.glide.request.RequestListener;

import retrofit2.Call;

import com.bumptech.glide.request.target.Target;

import app.analytics.ViewUtils;

public class ImagePickerActivity extends BaseActivity implements PictureCropper.CropCallback {

  public static final int DEFAULT_INDEX = 0;

  @BindView(R.id.rv_list)
  RecyclerView rvList;
  @BindView(R.id.refresh_layout)
  SmartRefreshLayout refreshLayout;
  public BaseQuickAdapter adapter;
  public PictureCropper pictureCropper;

  /**
   * Page number sent with every getOnlineDrawing request, both the first one and each load-more.
   * It is read each time a request is built.
   */
  public int pageIndex = 1;
  public String extraContent;
  /**
   * Holds only the most recent request. Each load-more replaces it.
   */
  public Call<BaseModel<OnlineDrawing>> drawingCall;
  /**
   * Drawables from finished row loads, keyed by data index (adapter position minus one).
   * showDailyDialog reads them for an instant preview.
   */
  public SparseArray<Drawable> drawableCache;
  /**
   * Base request with the loading placeholder. showDailyDialog uses it when no cached drawable
   * exists.
   */
  public ImageRequestBuilder imageRequest;

  @Override
  public final String getPageName() {
    return "制图图片选择页";
  }

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_picker);
    ButterKnife.bind(this);
    // extraContent is null when the extra is absent. This class only passes it on to
    // ImageEditorActivity.
    extraContent = getIntent().getStringExtra("EXTRA_CONTENT");
    drawableCache = new SparseArray<>();
    imageRequest = ImageLoader.with(this).createBuilder().placeholder(R.drawable.picture_loading);
    // The adapter has two view types. Position 0 is the header layout, and each later position
    // shows data item position - 1.
    adapter = new BaseQuickAdapter<OnlineDrawing.DrawingBean, BaseViewHolder>(
        new int[]{R.layout.layout_drawing_header, R.layout.item_drawing_bible}) {
      @Override
      public int getItemCount() {
        // One extra slot for the header, so 10 drawings give 11 items.
        return getData().size() + 1;
      }

      @Override
      public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
      }

      @Override
      public void onBind(@NonNull BaseViewHolder holder, OnlineDrawing.DrawingBean drawingBean,
                         int position) {
        // The header has no data, so only positions from 1 load an image. For example, position 3
        // shows getData().get(2) and is tagged 2.
        if (position != 0) {
          OnlineDrawing.DrawingBean data = getData().get(position - 1);
          int realIndex = position - 1;
          // Tag the image view with the item index so a late load can be matched to its item
          holder.getView(R.id.iv_picture).setTag(R.id.image_loader, realIndex);
          ViewUtils.clearView((ImageView) holder.getView(R.id.iv_picture));

          // Each row load uses its own builder, so a listener belongs to exactly one load.
          ImageRequestBuilder rowRequest = ImageLoader.with(ImagePickerActivity.this).createBuilder()
              .placeholder(R.drawable.picture_loading);
          rowRequest.load(data.getUrl());
          rowRequest.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                  // The index is recomputed from the holder's current position and compared with
                  // the tag. A load that finishes after its row was rebound is therefore not
                  // cached under another item's index. NO_POSITION (-1) gives -2, and the header
                  // gives -1, so both are skipped.
                  int requestIndex = holder.getAdapterPosition() - 1;
                  if (requestIndex >= 0) {
                    final ImageView imageView = holder.getView(R.id.iv_picture);
                    if (imageView.getTag(R.id.image_loader) != null &&
                        requestIndex == (int) imageView.getTag(R.id.image_loader)) {
                      drawableCache.put(requestIndex, resource);
                    }
                  }
                  // Returning false lets Glide go on and set the drawable into the target view
                  // itself.
                  return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                  // Returning false leaves failure handling to Glide's normal path.
                  return false;
                }
              }).into((ImageView) holder.getView(R.id.iv_picture));
        }
        // The position is read at tap time, not taken from the bound position, so the header check
        // and the data index match the row's current place.
        holder.itemView.setOnClickListener(view -> {
          if (holder.getAdapterPosition() == 0) {
            // The cropper is created on the first header tap and reused after that. useFixedSize
            // is set only when it is created.
            if (pictureCropper == null) {
              pictureCropper = new PictureCropper(ImagePickerActivity.this, ImagePickerActivity.this);
              pictureCropper.useFixedSize = false;
            }
            pictureCropper.pickFromGallery();
          } else {
            OnlineDrawing.DrawingBean bean = getData().get(holder.getAdapterPosition() - 1);
            showDailyDialog(holder.getAdapterPosition() - 1, bean.getUrl());
          }
        });
      }
    };
    rvList.setAdapter(adapter);
    // The first page is requested as soon as the screen is created. DrawingLoadCallback handles
    // the result.
    drawingCall = ApiManager.getService().getOnlineDrawing(pageIndex);
    drawingCall.enqueue(new DrawingLoadCallback(this));
    // Loading more fetches the next page of drawings.
    refreshLayout.setOnLoadMoreListener(layout -> {
      drawingCall = ApiManager.getService().getOnlineDrawing(pageIndex);
      drawingCall.enqueue(new DrawingLoadCallback(this));
    });
  }

  /**
   * Builds the confirm dialog for one drawing. Confirm goes to DialogPickClickListener with the
   * URL, and cancel goes to ActionClickListener with 0.
   */
  private void showDailyDialog(int index, final String drawingUrl) {
    Dialog kdialog = new Dialog(this, R.style.Theme_Transparent);
    kdialog.setContentView(R.layout.dialog_show_daily);
    Button done = (Button) kdialog.findViewById(R.id.btn_yes);
    Button cancel = (Button) kdialog.findViewById(R.id.btn_cancel);
    done.setOnClickListener(new DialogPickClickListener(this, kdialog, drawingUrl));
    cancel.setOnClickListener(new ActionClickListener(kdialog, 0));
    // The dialog is shown before its window attributes are edited. On tablets the width becomes
    // 80% of the screen width, so a 1600 px screen gives 1280 px. Other devices use the app width
    // minus 32 dp.
    kdialog.show();
    WindowManager.LayoutParams params = kdialog.getWindow().getAttributes();
    if (App.instance.isTablet()) {
      params.width = (int) (DensityUtils.getScreenWidth() * 0.8);
    } else {
      params.width = DensityUtils.getAppScreenWidth(this) - DensityUtils.dp2px(32);
    }
    kdialog.getWindow().setAttributes(params);
    ImageView ivPicture = (ImageView) kdialog.findViewById(R.id.iv_image);
    ViewUtils.clearView(ivPicture);
    // A cached row drawable becomes the placeholder, so the preview appears immediately while the
    // full load runs.
    Drawable drawable = drawableCache.get(index);
    if (drawable != null) {
      ImageLoader.with(this).load(drawingUrl).placeholder(drawable).into(ivPicture);
    } else {
      // With no cached drawable, confirm starts disabled and dimmed to 0.6 alpha. A
      // ButtonImageLoadListener holding that button is attached to the load.
      ViewUtils.setEnabledWithAlpha(done, false, 0.6f);
      imageRequest.clone().load(drawingUrl).addListener(new ButtonImageLoadListener(done))
          .into(ivPicture);
    }
  }

  /**
   * PictureCropper callback. A null or empty path is ignored. Any other path opens the editor with
   * the stored content, the path and false.
   */
  @Override
  public final void onPathSelected(String path) {
    if (!TextUtils.isEmpty(path)) {
      ImageEditorActivity.start(this, extraContent, path, false);
    }
  }

  /**
   * Cancels only the latest drawing request, and only if it is not already cancelled. Requests
   * replaced by a later load-more are no longer referenced here.
   */
  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (drawingCall != null && !drawingCall.isCanceled()) {
      drawingCall.cancel();
    }
  }
}
