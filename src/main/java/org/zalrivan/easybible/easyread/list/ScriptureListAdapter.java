/*
 * Binds ModeHomeData.PostListBean rows for either an image variant or a text variant of a
 * daily-verse list, chosen once from the category. For images it loads each thumbnail through
 * ImageLoader with a load listener, and cacheThumbnail files the decoded bitmap in bitmapTreeMap
 * under its layout position. The share and copy buttons later read that map to post a BitmapEvent
 * or to save the image to the gallery. For text rows it binds the content, opens the detail screen
 * on tap and copies the text. The static methods take the adapter as that, and onItemClick relies
 * on mRecyclerView, which is set only in onAttachedToRecyclerView.
 */
package org.zalrivan.easybible.easyread.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ClipboardUtil;
import app.analytics.EventTracker;
import app.analytics.ViewUtils;

import app.ui.click.ItemClickListener;
import callbacks.ThumbnailLoadCallback;

import org.greenrobot.eventbus.EventBus;
import events.BitmapEvent;

import intents.DetailIntents;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import kotlin.Unit;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.app.ImageLoader;
import org.zalrivan.easybible.app.ImageRequestBuilder;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.base.adapter.BaseQuickAdapter;
import org.zalrivan.easybible.easyread.detail.ScriptureGalleryActivity;
import org.zalrivan.easybible.easyread.editimage.ImagePickerActivity;
import org.zalrivan.easybible.easyread.util.SharedElementHelper;
import org.zalrivan.easybible.entity.ShareAttrs;
import org.zalrivan.easybible.entity.ShareAttrsKt;
import org.zalrivan.easybible.util.ImageSaveHelper;
import org.zalrivan.easybible.view.TapAndScaleView;
import org.zalrivan.easybible.view.ThumbnailLoadListener;
import org.zalrivan.easybible.view.ThumbnailView;

import app.search.SearchClickListener;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

public class ScriptureListAdapter extends BaseQuickAdapter<ModeHomeData.PostListBean, BaseViewHolder> {
    /**
     * Keyed by layout position. An entry is overwritten when a bitmap is cached again for the same
     * position, and this class never removes entries.
     */
    private TreeMap<Integer, Bitmap> bitmapTreeMap = new TreeMap<>();
    private RecyclerView mRecyclerView;
    /**
     * Fixed at construction and read by every bind and click path.
     */
    public boolean isReadDailyImage;
    private String mCategory;
    /**
     * Set from the thumbnail view each time the TapAndScaleView listener fires, and passed to the
     * gallery by onItemClick, so it holds the values from the most recent callback.
     */
    private ShareAttrs shareAttrs;

    public ScriptureListAdapter(int layoutResId, List<ModeHomeData.PostListBean> data, String category) {
        super(layoutResId, data);
        mCategory = category;
        isReadDailyImage = category.contains("readDailyImage");
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Used by onItemClick and by the text copy action for its context and its parent chain.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBind(@NonNull BaseViewHolder helper, ModeHomeData.PostListBean item, int position) {
        if (isReadDailyImage) {
            // This tag lets cacheThumbnail reject a bitmap whose holder no longer sits at the
            // position it was bound for.
            helper.getView(R.id.thumbnail).setTag(R.id.tag_position, position);
            View thumbnail = helper.getView(R.id.thumbnail);
            if (thumbnail instanceof ThumbnailView) {
                ThumbnailView thumbnailView = (ThumbnailView) thumbnail;
                String url = item.getUrl();
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(this, helper);
                // Reset to the default background before loading, since a recycled holder may
                // still show an earlier image.
                thumbnailView.mDefaultResId = R.drawable.default_image_background;
                thumbnailView.loadImageFromUrl = false;
                thumbnailView.setImageResource(R.drawable.default_image_background);
                // A null or empty URL skips the request and leaves the default background in
                // place.
                if (url != null && url.length() != 0) {
                    ImageRequestBuilder request = ImageLoader.with(thumbnailView.getContext()).asBitmap();
                    request.load(url);
                    request.placeholder(R.drawable.default_image_background).listener(new ThumbnailLoadListener(callback, thumbnailView)).into(thumbnailView);
                } else {
                    thumbnailView.setImageResource(R.drawable.default_image_background);
                }
            }
            TapAndScaleView layout = (TapAndScaleView) helper.getView(R.id.layout);
            layout.setListener(() -> {
                shareAttrs = ShareAttrsKt.getShareAttrs(helper.getView(R.id.thumbnail));
                return null;
            });
            helper.setOnClickListener(R.id.layout, new SearchClickListener(this, helper, 1));
            helper.setOnClickListener(R.id.share, v -> {
                if (ViewUtils.isClickAllowed()) {
                    // getLayoutPosition matches the key used by cacheThumbnail. A row whose
                    // thumbnail never loaded posts a null bitmap, which
                    // ScriptureListActivity.onMessageEvent answers with a failure toast.
                    EventBus.getDefault().post(new BitmapEvent(bitmapTreeMap.get(helper.getLayoutPosition())));
                    EventTracker.trackArticleImageAction(2, 0);
                }
            });
        } else {
            helper.setText(R.id.content, item.getContent());
            helper.setOnClickListener(R.id.text_layout, v -> {
                // NO_POSITION means the row was removed or a layout is pending, so the click is
                // dropped instead of indexing the list with -1.
                int adapterPosition = helper.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                ModeHomeData.PostListBean article = getData().get(adapterPosition);
                v.getContext().startActivity(DetailIntents.create(article.getCode()));
                EventTracker.trackDailyReadAction(0);
            });
        }

        // Registered for both variants: image rows save the cached bitmap, and text rows copy the
        // bound item's content.
        helper.setOnClickListener(R.id.copy, v -> {
            if (!ViewUtils.isClickAllowed()) {
                return;
            }
            if (isReadDailyImage) {
                Bitmap bitmap = bitmapTreeMap.get(helper.getLayoutPosition());
                // With no cached bitmap, nothing is saved and nothing is tracked, and the user
                // gets no message.
                if (bitmap != null) {
                    ImageSaveHelper.saveToGallery(bitmap, null);
                    EventTracker.trackArticleImageAction(3, 0);
                }
            } else {
                ClipboardUtil.copyText(mRecyclerView.getContext(), item.getContent());
                EventTracker.trackDailyReadAction(2);
            }
        }).setOnClickListener(new ItemClickListener(0, this, helper), R.id.follow, R.id.root_view);
    }

    // Keeps the loaded bitmap only while the holder still shows the position it was requested for.
    public static Unit cacheThumbnail(ScriptureListAdapter that, BaseViewHolder helper, Bitmap b) {
        // A negative value means the holder no longer maps to any position, and the bitmap is then
        // dropped.
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition >= 0) {
            ImageView imageView = (ImageView) helper.getView(R.id.thumbnail);
            Object tag = imageView.getTag(R.id.tag_position);
            // Example: a tag of 5 with a current layout position of 7 drops the bitmap, so it is
            // never filed under the wrong key.
            if (tag != null && layoutPosition == (int) tag) {
                that.bitmapTreeMap.put(layoutPosition, b);
            }
        }
        return null;
    }

    public static void onImageClick(ScriptureListAdapter that, BaseViewHolder helper, View v) {
        // Both the click throttle and a live adapter position are required before the item is
        // read.
        if (ViewUtils.isClickAllowed() && helper.getAdapterPosition() != RecyclerView.NO_POSITION) {
            ModeHomeData.PostListBean item = that.getData().get(helper.getAdapterPosition());
            Context activity = v.getContext();
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            // Only the item's text is passed on; the picker receives no image from here.
            intent.putExtra("EXTRA_CONTENT", item.getContent());
            activity.startActivity(intent);
            if (that.isReadDailyImage) {
                EventTracker.trackArticleImageAction(1, 0);
            } else {
                EventTracker.trackDailyReadAction(1);
            }
        }
    }

    public static void onItemClick(ScriptureListAdapter that, BaseViewHolder helper, View v) {
        if (!ViewUtils.isClickAllowed()) {
            return;
        }
        if (that.mRecyclerView.getContext() instanceof MainActivity) {
            SharedElementHelper.INSTANCE.prepareTransition((LifecycleOwner) that.mRecyclerView.getContext(), that.mRecyclerView);
            EventTracker.trackArticleImageAction(0, 0);
        } else {
            EventTracker.trackArticleImageAction(0, 0);
        }

        // In MainActivity this list can sit inside a row of an outer RecyclerView, its
        // grandparent. In that case the outer row's layout position is passed so the transition
        // can find this list within the outer one.
        if (helper.itemView.getContext() instanceof MainActivity && that.mRecyclerView.getParent().getParent() instanceof RecyclerView) {
            RecyclerView parent = (RecyclerView) that.mRecyclerView.getParent().getParent();
            int layoutPosition = parent.findContainingViewHolder(that.mRecyclerView).getLayoutPosition();
            SharedElementHelper.INSTANCE.prepareNestedTransition((LifecycleOwner) v.getContext(), that.mRecyclerView, parent, layoutPosition);
        } else {
            SharedElementHelper.INSTANCE.prepareTransition((LifecycleOwner) v.getContext(), that.mRecyclerView);
        }
        Context context = v.getContext();
        Intent intent = new Intent(context, ScriptureGalleryActivity.class);
        intent.putExtra("EXTRA_CATEGORY", that.mCategory);
        // The gallery opens at the tapped position within the full list passed as EXTRA_DATA_LIST.
        intent.putExtra("EXTRA_POSITION", helper.getAdapterPosition());
        // The cast requires getData() to be an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<ModeHomeData.PostListBean> list = (ArrayList<ModeHomeData.PostListBean>) that.getData();
        intent.putParcelableArrayListExtra("EXTRA_DATA_LIST", list);
        intent.putExtra("shareAttrs", that.shareAttrs);
        intent.putParcelableArrayListExtra("EXTRA_DATA_LIST", list);
        // The overridePendingTransition(0, 0) call that follows turns off the default activity
        // animation, and it needs the context to be an Activity.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }
}
