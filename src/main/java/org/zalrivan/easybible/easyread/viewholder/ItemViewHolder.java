/*
 * Binds one post to its row views and routes a tap by the post's type. The adapter sets the search
 * key, the list the row sits in, the title limit, the thumbnail width and the category on the
 * holder. The setters that change views act on them at once; the others are read later by
 * onBindViewHolder and onClick. onClick uses the post stored at bind, so a tap before any bind
 * does nothing. For images, the post list and the thumbnail's shared-element attributes go either
 * straight to GalleryActivity or through EventBus.
 */
package org.zalrivan.easybible.easyread.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.handlers.HomePostAdapter;
import events.GalleryOpenEvent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.app.ImageLoader;
import org.zalrivan.easybible.base.adapter.BaseQuickAdapter;
import org.zalrivan.easybible.base.adapter.BaseViewHolder;
import org.zalrivan.easybible.easyread.detail.ArticleDetailActivity;
import org.zalrivan.easybible.easyread.detail.AudioDetailActivity;
import org.zalrivan.easybible.easyread.detail.GalleryActivity;
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity;
import org.zalrivan.easybible.entity.ShareAttrsKt;

/**
 * One post in the home cards, lists and search results: title (with the search key marked), date,
 * duration and thumbnail; a tap opens the post by its type (article, voice or video), or for an
 * image opens the gallery at it: on a home card with the card's posts and category, on a list by
 * asking the list's screen (GalleryOpenEvent).
 */
public class ItemViewHolder extends BaseViewHolder implements View.OnClickListener {
    public String mKey;
    public RecyclerView recyclerView;
    public boolean constraintTitle;
    public int thumbnailWidth = -1;
    public String layoutType;
    public String category;
    public ModeHomeData.PostListBean bean;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
        // The whole row is the tap target; onClick decides what to open.
        itemView.setOnClickListener(this);
    }

    public void setmKey(String key) {
        this.mKey = key;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** A constrained title keeps to two lines. */
    public void setConstraintTitle(boolean constraintTitle) {
        this.constraintTitle = constraintTitle;
        TextView title = itemView.findViewById(R.id.tv_title);
        if (title != null) {
            // Integer.MAX_VALUE lifts the line limit and a null ellipsize removes the ellipsis, so
            // switching the limit off undoes an earlier switch on.
            title.setMaxLines(constraintTitle ? 2 : Integer.MAX_VALUE);
            title.setEllipsize(constraintTitle ? TextUtils.TruncateAt.END : null);
        }
    }

    public void setThumbnailWidth(int width) {
        this.thumbnailWidth = width;
        ImageView image = itemView.findViewById(R.id.iv_image);
        // Changes the existing layout params in place, and requestLayout makes the new width take
        // effect. If the image has no layout params, the width is only stored.
        if (image != null && image.getLayoutParams() != null) {
            image.getLayoutParams().width = width;
            image.requestLayout();
        }
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void onBindViewHolder(ModeHomeData.PostListBean bean) {
        this.bean = bean;
        TextView title = itemView.findViewById(R.id.tv_title);
        if (title != null) {
            title.setText(markKey(bean.getTitle()));
        }
        TextView date = itemView.findViewById(R.id.tv_date);
        if (date != null) {
            // The date is taken as seconds since the epoch, and 1000L turns it into milliseconds
            // in long arithmetic. A date of 0 or less shows an empty text.
            date.setText(bean.getDate() > 0
                    ? DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(bean.getDate() * 1000L))
                    : "");
        }
        TextView duration = itemView.findViewById(R.id.tv_duration);
        if (duration != null) {
            int seconds = bean.getDuration();
            // Minutes are not split into hours: 125 seconds shows 2:05 and 3700 shows 61:40.
            // Locale.ROOT keeps ASCII digits whatever the device language. The text is set even
            // when the view is hidden.
            duration.setVisibility(seconds > 0 ? View.VISIBLE : View.GONE);
            duration.setText(String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60));
        }
        ImageView image = itemView.findViewById(R.id.iv_image);
        if (image != null) {
            ModeHomeData.PostListBean.ImageBean imageBean = bean.getImage();
            // A post without an image passes a null url to the loader, with the placeholder set.
            String url = imageBean == null ? null : imageBean.getMd();
            ImageLoader.with(itemView.getContext()).load(url).placeholder(R.drawable.easyread_navigation_placeholder).into(image);
        }
    }

    /** The search key is shown in the accent colour wherever it occurs in the title. */
    private CharSequence markKey(String text) {
        if (text == null) {
            return "";
        }
        // With no search key, the title comes back as the plain String, without spans.
        if (TextUtils.isEmpty(mKey)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // Matching ignores case: the title and the key are both lowercased, and the indices found
        // are applied to the original text. The search resumes after each match, so matches never
        // overlap; key "aa" in "aaaa" marks 0–2 and 2–4.
        String lower = text.toLowerCase(Locale.ROOT);
        String key = mKey.toLowerCase(Locale.ROOT);
        int from = lower.indexOf(key);
        while (from >= 0) {
            // Each match gets a new span object, because setting one span instance again would
            // move it rather than add a second range.
            spannable.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.easyread_accent)),
                    from, from + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = lower.indexOf(key, from + key.length());
        }
        return spannable;
    }

    @Override
    public void onClick(View view) {
        if (bean == null) {
            return;
        }
        String type = bean.getType();
        // The row's position in the laid-out list. It is passed to the detail screens and used as
        // the gallery's start index in the post list.
        int position = getLayoutPosition();
        // Type comparison ignores case. Any other type, or an image row without a matching
        // adapter, makes the tap do nothing.
        if ("video".equalsIgnoreCase(type)) {
            YouTubePlayerActivity.start(view.getContext(), bean.getId(), bean.getStatus(), position);
        } else if ("voice".equalsIgnoreCase(type)) {
            AudioDetailActivity.start(view.getContext(), bean.getId(), bean.getStatus(), position);
        } else if ("article".equalsIgnoreCase(type)) {
            ArticleDetailActivity.start(view.getContext(), bean.getId(), bean.getStatus(), position);
        } else if ("image".equalsIgnoreCase(type) && recyclerView != null && recyclerView.getAdapter() instanceof HomePostAdapter) {
            GalleryActivity.start(view.getContext(), category, position, new ArrayList<>(((HomePostAdapter) recyclerView.getAdapter()).posts),
                    ShareAttrsKt.getShareAttrs(itemView.findViewById(R.id.iv_image)), false);
        } else if ("image".equalsIgnoreCase(type) && recyclerView != null && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
            // Unlike the HomePostAdapter path, the adapter's data list is posted in the event as
            // it is, without a copy.
            List<ModeHomeData.PostListBean> data = ((BaseQuickAdapter<ModeHomeData.PostListBean, ?>) recyclerView.getAdapter()).getData();
            EventBus.getDefault().post(new GalleryOpenEvent(position, data, ShareAttrsKt.getShareAttrs(itemView.findViewById(R.id.iv_image))));
        }
    }
}
