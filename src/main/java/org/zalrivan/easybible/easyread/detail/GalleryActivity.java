/*
 * Shows the images of a list of posts full-screen in a swipeable pager, and can fetch more posts
 * for a category one page at a time. onCreate reads the intent extras and builds the
 * ImagePagerAdapter. When ShareAttrs are passed, ScrollToShareTransitionListener grows the image
 * out of its thumbnail, and until that ends isTransitioning blocks taps and back. Loaded bitmaps
 * are kept in bitmapCache by position for download and share. Back either runs
 * ReturnToGridPreDrawListener, which shrinks the image into a grid cell found through
 * SharedElementHelper, or simply finishes.
 */
package org.zalrivan.easybible.easyread.detail;

import org.zalrivan.easybible.R;
import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import ui.base.BaseActivity;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.analytics.ErrorReportSender;
import app.analytics.ToastHelper;
import app.analytics.EventTracker;
import app.analytics.ViewUtils;

import events.ReturnPositionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.api.entity.ModeListData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.app.ImageLoader;
import org.zalrivan.easybible.ask.AskClickListener;
import org.zalrivan.easybible.easyread.editimage.ImagePickerActivity;
import org.zalrivan.easybible.easyread.util.SharedElementHelper;
import org.zalrivan.easybible.entity.ShareAttrs;
import org.zalrivan.easybible.util.DrawableTintUtils;
import org.zalrivan.easybible.util.ImageSaveHelper;
import org.zalrivan.easybible.util.PermissionDialogUtils;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.util.WindowUtils;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.PhotoViewViewPager;

import retrofit2.Call;

import app.search.SearchHistoryDao;

public class GalleryActivity extends BaseActivity {
    public static final int ZERO = 0;

    /**
     * @param category 类目
     * @param shareAttrs 用于过渡动画
     * @param isList 是否来自列表
     */
    public static void start(Context context, @Nullable String category, int startPosition, @NonNull List<ModeHomeData.PostListBean> postList, @Nullable ShareAttrs shareAttrs, boolean isList) {
        // postList must be an ArrayList and context must be an Activity, or the casts below throw
        // ClassCastException. The zero-duration pending transition turns off the default window
        // animation, so the opening effect comes only from the shared-element code.
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("EXTRA_CATEGORY", category);
        intent.putExtra("EXTRA_POSITION", startPosition);
        intent.putExtra("shareAttrs", shareAttrs);
        intent.putExtra("isList", isList);
        intent.putParcelableArrayListExtra("EXTRA_DATA_LIST", (ArrayList<ModeHomeData.PostListBean>) postList);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * True while a tap has hidden the toolbar and action bar; toggleControls flips it together
     * with both bars.
     */
    public boolean controlsHidden;
    @BindView(R.id.tv_index)
    TextView indexTV;
    @BindView(R.id.pager)
    PhotoViewViewPager mPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_make_image)
    TextView tvMakeImage;
    @BindView(R.id.rl_root)
    RelativeLayout rootView;
    @BindView(R.id.constraint_actions)
    ConstraintLayout clAction;

    public Unbinder unbinder;
    public ImagePagerAdapter pagerAdapter;

    // 真实页码
    public int currentPage = 1;
    public String category;
    public int startPosition;
    public boolean hasMore = true;

    public List<ModeHomeData.PostListBean> postList;

    /**
     * Set when a page request is queued, so that loadNextPage sends only one request at a time.
     */
    public boolean isLoading = false;
    public boolean isList;
    /**
     * Sent back in a ReturnPositionEvent on exit when the viewer was opened from a list and
     * needsRefresh is set.
     */
    public ModeListData listData;

    public final SearchHistoryDao searchHistoryDao = new SearchHistoryDao();

    /**
     * Holds the bitmaps of finished image loads, keyed by pager position. A position has no entry
     * until Glide delivers its bitmap, and download and share depend on this.
     */
    public final TreeMap<Integer, Bitmap> bitmapCache = new TreeMap<>();
    public final int bottomBarHeight = SizeUtils.dp2px(40f);
    public int pageCount = 1;

    // 是否处于过渡动画中（避免动画期间触发手势）
    public boolean isTransitioning = true;
    // 是否需要在退出时刷新列表
    public boolean needsRefresh = false;

    public ShareAttrs shareAttrs;

    @Override
    public String getPageName() {
        return "易读图库查看页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. A transparent window lets the calling screen show through
        // once the return animation makes the root background transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        unbinder = ButterKnife.bind(this);
        rootView.setBackgroundColor(Color.BLACK);
        isList = getIntent().getBooleanExtra("isList", false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        category = getIntent().getStringExtra("EXTRA_CATEGORY");
        startPosition = getIntent().getIntExtra("EXTRA_POSITION", -1);
        postList = getIntent().getParcelableArrayListExtra("EXTRA_DATA_LIST");
        // Assumes 20 posts per page. For example, 45 posts give 45/20 + 1 = 3, so the next request
        // asks for page 3; exactly 40 posts also give 3.
        pageCount = currentPage = (postList.size() / 20) + 1;

        mPager.setPageMargin((int) (3f * getResources().getDisplayMetrics().density));
        mPager.addOnPageChangeListener(new GalleryPageChangeListener(this));
        pagerAdapter = new ImagePagerAdapter();
        mPager.setAdapter(pagerAdapter);
        if (startPosition != -1) {
            if (startPosition > 1) {
                // Prefetches when the start lies within the last three items. With 20 posts, a
                // start of 18 passes the check 18 > 17 and loads the next page.
                if (startPosition > pagerAdapter.getCount() - 3) {
                    loadNextPage();
                }
            }
            mPager.setCurrentItem(startPosition);
        }
        try {
            // Without a category there is no paging, so the counter shows a total of 1. Otherwise
            // the total comes from the first post, and any exception, such as one from an empty
            // list, is caught and leaves the text unset.
            if (TextUtils.isEmpty(category)) {
                indexTV.setText(String.valueOf(mPager.getCurrentItem() + 1) + "/1");
            } else {
                indexTV.setText(String.valueOf(mPager.getCurrentItem() + 1) + "/" + String.valueOf(postList.get(0).getTotal()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Needs a non-empty list, since it reads the post at the current pager item.
        toolbarTitle.setText(postList.get(mPager.getCurrentItem()).getTitle());
        WindowUtils.setStatusBarColor(this, ZERO);
        // View.post queues DelayedRunnable to run later on the UI thread instead of during
        // onCreate.
        toolbar.post(new DelayedRunnable(this, ZERO));
        // The back icon is tinted white only outside night mode; in night mode the toolbar keeps
        // whatever navigation icon the layout or theme supplies.
        if (!ErrorReportSender.isNightMode()) {
            final Drawable drawable = ResourceUtils
                    .getDrawableWithContext(R.drawable.ic_back, null).mutate();
            DrawableTintUtils.applyTint(drawable, ResourceUtils
                    .getColorWithContext(R.color.white, null));
            toolbar.setNavigationIcon(drawable);
        }
        toolbar.setNavigationOnClickListener(new AskClickListener(this, 1));

        // On tablets the action bar grows to 72dp. The index text is centred vertically inside it
        // by constraining its top and bottom to the bar and dropping its bottom-to-top link.
        if (App.instance.isTablet()) {
            clAction.getLayoutParams().height = SizeUtils.dp2px(72);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) indexTV.getLayoutParams();
            params.topToTop = R.id.constraint_actions;
            params.bottomToBottom = R.id.constraint_actions;
            params.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            indexTV.setLayoutParams(params);
        }

        shareAttrs = getIntent().getParcelableExtra("shareAttrs");
        if (shareAttrs != null) {
            // 对于共享元素过渡，在首次绘制前执行进入动画
            getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ScrollToShareTransitionListener(this));
        } else {
            // 没有共享元素，直接启用手势
            isTransitioning = false;
        }
    }

    /**
     * Does nothing before the views are bound or while an enter or return animation runs.
     * Otherwise it hides or shows the toolbar and action bar together, keeping both in step with
     * controlsHidden.
     */
    public static void toggleControls(GalleryActivity activity) {
        if (activity.clAction == null || activity.isTransitioning) {
            return;
        }
        if (activity.controlsHidden) {
            activity.clAction.setVisibility(View.VISIBLE);
            activity.toolbar.setVisibility(View.VISIBLE);
            activity.controlsHidden = false;
        } else {
            activity.clAction.setVisibility(View.GONE);
            activity.toolbar.setVisibility(View.GONE);
            activity.controlsHidden = true;
        }
    }

    @Override
    public final void finish() {
        // Cancels any page request that loadNextPage registered under the same key, and clears the
        // shared-element state before closing.
        ApiManager.getInstance().cancelCalls("getEasyReadList");
        SharedElementHelper.INSTANCE.reset(null, null);
        super.finish();
        // Called after super.finish to turn off the exit window animation; the return animation,
        // if one was used, has already played.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy releases the bound views; toggleControls checks for a
        // null clAction.
        unbinder.unbind();
    }

    @Override
    public final void onBackPressed() {
        // Ignores back while an animation runs, then sets the flag so that repeated presses and
        // taps stay blocked for the rest of the exit.
        if (isTransitioning) {
            return;
        }

        isTransitioning = true;
        ImageView resImage = pagerAdapter.currentView.findViewById(com.google.android.material.R.id.image);
        // onResourceReady stores the image scale in the tag under key -123456. The animated return
        // is tried when there is no image, no tag, or a scale of 1.0; any other scale finishes
        // directly.
        if (resImage == null || resImage.getTag(-123456) == null || ((Float) resImage.getTag(-123456)) == 1.0f) {
            // The animated return needs the entry ShareAttrs, a registered grid RecyclerView, and
            // either a grid with more items than the current index or an entry from a list.
            if (shareAttrs != null && SharedElementHelper.INSTANCE.getRecyclerView() != null && (SharedElementHelper.INSTANCE.getRecyclerView().getAdapter().getItemCount() > mPager.getCurrentItem() || isList
            )) {
                if (SharedElementHelper.INSTANCE.getListRecyclerView() != null) {
                    SharedElementHelper.INSTANCE.getListRecyclerView().scrollToPosition(SharedElementHelper.INSTANCE.getScrollPosition());
                }
                if (isList && needsRefresh) {
                    EventBus.getDefault().post(new ReturnPositionEvent(listData, currentPage));
                }

                // A stored return position of -1 means none was set, so the current pager index is
                // used: paging to item 7 returns to grid cell 7.
                int returnPos = SharedElementHelper.INSTANCE.getReturnPosition() != -1 ? SharedElementHelper.INSTANCE.getReturnPosition() : mPager.getCurrentItem();
                // 确保 RecyclerView 滚动到正确的位置
                SharedElementHelper.INSTANCE.getRecyclerView().scrollToPosition(returnPos);
                // 监听 RecyclerView 刷新完成
                SharedElementHelper.INSTANCE.getRecyclerView().getViewTreeObserver().
                    addOnPreDrawListener(new ReturnToGridPreDrawListener(this, returnPos, resImage));
            } else {
                // With no grid to return to, the gallery closes without animation.
                finish();
            }
        } else {
            // A scale other than 1.0 skips the shrink animation and closes at once.
            finish();
            return;
        }
    }

    @OnClick
    public void onSelectImage(View view) {
        // Runs only when ViewUtils.isActionAllowed() returns true; the same check guards download
        // and share.
        if (ViewUtils.isActionAllowed()) {
            // The current post's content string is passed to ImagePickerActivity under
            // EXTRA_CONTENT.
            String imageUrl = postList.get(mPager.getCurrentItem()).getContent();
            Intent intent = new Intent(this, ImagePickerActivity.class);
            intent.putExtra("EXTRA_CONTENT", imageUrl);
            startActivity(intent);
            logAction(3);
        }
    }

    @OnClick
    public void onDownload(View view) {
        if (ViewUtils.isActionAllowed()) {
            Bitmap shareBitmap = bitmapCache.get(mPager.getCurrentItem());
            // A missing cache entry means the current image has not finished loading, so a toast
            // says it is not ready.
            if (shareBitmap == null) {
                ToastHelper.showToast(LanguageUtils.getString(R.string.easy_read_image_not_ready));
            } else {
                SaveBitmapAction action = new SaveBitmapAction(shareBitmap);
                // The save runs through SaveBitmapAction, which is given to the permission dialog
                // shown on the top activity.
                PermissionDialogUtils.requestPermissionWithDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), action);
            }
            // Logged whether or not a bitmap was available.
            logAction(1);
        }
    }

    /**
     * Maps 1, sent by download, to library action 2, and 2, sent by share, to action 1. Any other
     * value, such as 3 from onSelectImage, tracks nothing.
     */
    public void logAction(int action) {
        switch (action) {
            case 1:
                EventTracker.trackLibraryAction(2, null);
                break;
            case 2:
                EventTracker.trackLibraryAction(1, null);
                break;
        }
    }

    @OnClick
    public void onShare(View view) {
        if (ViewUtils.isActionAllowed()) {
            // The cached bitmap is null if the page has not loaded yet; the HD URL is passed along
            // with it.
            ImageSaveHelper.shareBitmap(this, bitmapCache.get(mPager.getCurrentItem()), getHdImageUrl());
            logAction(2);
        }
    }

    public String getHdImageUrl() {
        return postList.get(mPager.getCurrentItem()).getImage().getHd();
    }

    /**
     * 获取图片 URL
     * @param position 位置
     * @return URL
     */
    public String getShareImageUrl(int position) {
        // ImageSaveHelper.chooseImageUrl picks among the post image's variants, given getParent(),
        // which is the parent activity when this one is embedded.
        return ImageSaveHelper.chooseImageUrl(postList.get(position).getImage(), getParent());
    }

    public final void loadNextPage() {
        // Sends no request when there is no category, after the last page, or while a request is
        // already in flight.
        if (TextUtils.isEmpty(category) || !hasMore || isLoading) {
            return;
        }

        ApiManager apiManager = ApiManager.getInstance();
        ModeListCallback callback = new ModeListCallback(this);
        // Asks for page currentPage of this category; ModeListCallback gets the result and holds a
        // reference to this activity.
        Call call = apiManager.service.getModeList(currentPage, category);
        call.enqueue(callback);
        apiManager.registerCall("getEasyReadList", call);
        isLoading = true;
    }

    /**
     * Builds one page per post and records the primary page in currentView, which back handling
     * and the entry animation read.
     */
    public final class ImagePagerAdapter extends PagerAdapter {
        public View currentView;
        @Override
        public final int getCount() {
            // A null list counts as zero pages.
            return postList == null ? 0 : postList.size();
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.item_gallery_image, container, false);
            view.setBackgroundColor(Color.BLACK);
            ImageView imageView = view.findViewById(com.google.android.material.R.id.image);
            // Each page loads its post's image as a bitmap and shows a placeholder until it
            // arrives.
            ImageLoader.with(imageView.getContext()).asBitmap().placeholder(R.drawable.default_image_background).load(getShareImageUrl(position)).listener(new RequestListener<Bitmap>() {
                @Override
                public final boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false lets Glide handle the failure itself. No bitmap is cached,
                    // so download reports the image as not ready.
                    return false;
                }

                @Override
                public final boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    Bitmap gotBitmap = ((Bitmap) resource);
                    // Cached by position, so download and share act on the page the pager is
                    // showing.
                    bitmapCache.put(position, gotBitmap);

                    // 图片加载完成后初始化 PhotoView
                    // The zoom library (PhotoView) is not available here, so the page is a plain
                    // ImageView: a tap shows or hides the bars, and the scale stays 1.0.
                    imageView.setOnClickListener(v -> toggleControls(GalleryActivity.this));
                    imageView.setTag(-123456, 1.0f);
                    // Returning false lets Glide still put the bitmap into imageView.
                    return false;
                }

            }).into(imageView);
            view.setTag(position);
            container.addView(view, 0);
            return view;
        }

        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only the view is removed; the page's bitmapCache entry stays.
            container.removeView((View) object);
        }

        @Override
        public final void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Updated on each primary-item change, so currentView matches the visible page.
            currentView = ((View) object);
            super.setPrimaryItem(container, position, object);
        }
    }
}
