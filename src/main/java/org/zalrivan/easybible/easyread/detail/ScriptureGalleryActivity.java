/*
 * Gallery screen for scripture images that reuses the base gallery and changes only its page name,
 * layout, image URLs and event logging. Both URL methods read the url of a post in postList, so
 * the index must lie within that list.
 */
package org.zalrivan.easybible.easyread.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.EventTracker;

import butterknife.BindView;

import org.zalrivan.easybible.R;

public class ScriptureGalleryActivity extends GalleryActivity {
    public static final int INITIAL_PAGE = 0;

    @BindView(R.id.iv_download)
    ImageView ivDownload;

    @Override
    public final String getPageName() {
        return "\u6613\u8bfb\u7ecf\u6587\u56fe\u8be6\u60c5\u9875";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The make-image view is shown here, and a horizontal bias of 0 puts the download icon at
        // the start of its constraints.
        tvMakeImage.setVisibility(View.VISIBLE);
        ((ConstraintLayout.LayoutParams) ivDownload.getLayoutParams()).horizontalBias = 0F;
    }


    @Override
    public final String getHdImageUrl() {
        // Reads the pager's current item, while the share URL uses the index the caller passes.
        return postList.get(mPager.getCurrentItem()).getUrl();
    }

    @Override
    public final String getShareImageUrl(int currentItem) {
        return postList.get(currentItem).getUrl();
    }

    @Override
    public final void logAction(int type) {
        // Types 1, 2 and 3 map to tracker codes 2, 3 and 1, each with a second argument of 1; any
        // other type logs nothing.
        switch (type) {
            case 1:
                EventTracker.trackArticleImageAction(2, 1);
                break;
            case 2:
                EventTracker.trackArticleImageAction(3, 1);
                break;
            case 3:
                EventTracker.trackArticleImageAction(1, 1);
                break;
        }
    }
}
