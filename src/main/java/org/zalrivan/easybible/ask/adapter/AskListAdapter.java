/*
 * Binds question articles to list rows through AskViewHolder, passing each row the adapter's
 * search key, show-user flag and a back reference. In edit mode, each row's more button opens a
 * one-item menu that launches the anonymity editor for that article. addArticles appends a page
 * while dropping articles equal to ones already held. The setters only affect rows that are bound
 * after the call.
 */
package org.zalrivan.easybible.ask.adapter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import app.analytics.ViewUtils;

import java.util.Iterator;
import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.ask.ModifyAnonymousActivity;
import org.zalrivan.easybible.base.adapter.BaseQuickAdapter;

import razerdp.custom.ThreeDotListPopup;

public class AskListAdapter extends BaseQuickAdapter<AskArticle, AskViewHolder> {
    private boolean mShowUser = true;
    private String mSearchKey;
    private boolean mIsEdit = false;
    /**
     * A value of -1 means no override. Any other value is applied as horizontal padding on phones.
     */
    private int paddingLR = -1;
    /**
     * Holds the most recently created menu popup, which getPopup exposes.
     */
    private ThreeDotListPopup popup;

    public AskListAdapter() {
        super(R.layout.item_ask_list);
    }

    @Override
    public void onBind(@NonNull AskViewHolder holder, AskArticle item, int position) {
        holder.setKey(mSearchKey);
        holder.setShowUser(mShowUser);
        holder.setAdapter(this);
        holder.onBindViewHolder(item);
        // The padding override applies only on phones, and only after setPaddingLR has set a value
        // other than -1.
        if (App.instance.isPhone() && paddingLR != -1) {
            ViewUtils.setHorizontalPadding(paddingLR, holder.itemView);
        }
        if (mIsEdit) {
            // A new popup is built on each tap and replaces the stored one.
            holder.setOnClickListener(R.id.ivMore, view -> {
                popup = new ThreeDotListPopup(view.getContext(), new String[]{StringUtils.getString(R.string.ask_modify)},
                        (popupWindow, index) -> {
                            popupWindow.dismiss();
                            Context context = holder.itemView.getContext();
                            String question = item.getQuestion();
                            int id = item.getId();
                            boolean anonymous = item.isAnonymous();
                            // The editor receives the article's id, its question text and its
                            // current anonymous flag as extras.
                            Intent intent = new Intent(context, ModifyAnonymousActivity.class);
                            intent.putExtra("EXTRA_ID", id);
                            intent.putExtra("EXTRA_QUESTION", question);
                            intent.putExtra("EXTRA_ANONYMOUS", anonymous);
                            context.startActivity(intent);
                            // The Kotlin lambda must return a value, so null stands in for its
                            // Unit.
                            return null;
                        });
                popup.showPopupWindow(view);
            });
        }
    }

    public ThreeDotListPopup getPopup() {
        return popup;
    }

    public AskListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public AskListAdapter(@Nullable List<AskArticle> data) {
        super(R.layout.item_ask_list, data);
    }

    public void setSearchKey(String key) {
        mSearchKey = key;
    }

    public void setShowUser(boolean showUser) {
        mShowUser = showUser;
    }

    public void setEditAsk(boolean editAsk) {
        mIsEdit = editAsk;
    }

    public void addArticles(List<AskArticle> askArticles) {
        // Incoming articles are removed from the given list itself, so the caller's list shrinks
        // and must support removal. Example: held [A, B] and incoming [B, C] add only C.
        List<AskArticle> articles = getData();
        int size = articles.size();
        Iterator<AskArticle> iterator = askArticles.iterator();

        // skip articles that are already in the adapter
        while (iterator.hasNext()) {
            AskArticle askArticle = iterator.next();

            // Only the first size items are scanned, which are the ones present before this call.
            // Duplicates inside the incoming list itself are all kept.
            for (int i = size - 1; i >= 0; i--) {
                if (askArticle.equals(articles.get(i))) {
                    iterator.remove();
                    break;
                }
            }
        }
        addData(askArticles);
    }

    public void setPaddingLR(int paddingLR) {
        this.paddingLR = paddingLR;
    }
}
