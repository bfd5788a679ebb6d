/*
 * Binds collected posts to rows and opens them. onBindViewHolder sets the title, formats the
 * seconds date with the device's date format, loads the medium image with Glide and attaches tap
 * and long-press handlers. open chooses the detail screen from the post's own type, not the tab's.
 * items is replaced wholesale by CollectionPostFragment.setData.
 */
package org.zalrivan.easybible.user;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.easyread.detail.ArticleDetailActivity;
import org.zalrivan.easybible.easyread.detail.AudioDetailActivity;
import org.zalrivan.easybible.easyread.detail.BaseDetailActivity;
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity;

/**
 * Rows of collected posts: picture, title and date. A tap opens the post in its detail screen, a
 * long press asks whether to remove it from the favourites.
 */
public class CollectionPostAdapter extends RecyclerView.Adapter<CollectionPostAdapter.Holder> {
    /**
     * Raw list of PostListBean, cast on bind.
     */
    public List items = new ArrayList();
    /** "article" or "video", the type of the tab. */
    public String type = "article";

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView date;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            date = itemView.findViewById(R.id.tv_date);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ModeHomeData.PostListBean post = (ModeHomeData.PostListBean) items.get(position);
        holder.title.setText(post.getTitle());
        // Dates are kept in seconds.
        holder.date.setText(DateFormat.getDateFormat(holder.itemView.getContext()).format(new Date(post.getDate() * 1000L)));
        // A post without an image loads null, and Glide then shows the placeholder.
        String image = post.getImage() == null ? null : post.getImage().getMd();
        Glide.with(holder.image).load(image).placeholder(R.drawable.bg_image_placeholder).into(holder.image);
        holder.itemView.setOnClickListener(v -> open(v.getContext(), post));
        holder.itemView.setOnLongClickListener(v -> {
            BaseDetailActivity.DialogHelper.INSTANCE.showConfirmDialog(v.getContext(), post.getId(),
                    holder.getAdapterPosition(), type);
            return true;
        });
    }

    /**
     * "video" opens the YouTube player with an "id" extra and "audio" opens the audio screen. Any
     * other type, null included, opens the article screen. The constant-first equals keeps a null
     * type from throwing.
     */
    static void open(Context context, ModeHomeData.PostListBean post) {
        if ("video".equals(post.getType())) {
            Intent intent = new Intent(context, YouTubePlayerActivity.class);
            intent.putExtra("id", post.getId());
            context.startActivity(intent);
        } else if ("audio".equals(post.getType())) {
            AudioDetailActivity.start(context, post.getId());
        } else {
            ArticleDetailActivity.start(context, post.getId());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
