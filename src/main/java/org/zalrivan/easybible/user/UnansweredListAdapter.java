/*
 * Binds pending questions and handles their more menu. The adapter shares state with its
 * UnansweredFragment: it reads and writes the fragment's selectedIds, articles, loadingLayout and
 * popupMenu, and notifies fragment.adapter. A more tap builds the popup, and the chosen index
 * either starts AskQuestionActivity with the question's id, text and anonymous flag, or removes
 * the row at once and leaves the stored change to the fragment.
 */
package org.zalrivan.easybible.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import kotlin.Unit;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.util.ResourceUtils;
import app.analytics.ViewUtils;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;
import java.util.List;

import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.ask.AskQuestionActivity;
import org.zalrivan.easybible.base.adapter.BaseRecyclerAdapter;
import org.zalrivan.easybible.util.DimenUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.custom.ThreeDotListPopup;

/**
 * Adapter for the pending list. Each row has a more button that opens a two-item popup menu.
 */
class UnansweredListAdapter extends BaseRecyclerAdapter<AskArticle, BaseViewHolder> {
    /**
     * The owning fragment, whose list, ids and views this adapter changes directly.
     */
    final UnansweredFragment fragment;

    public UnansweredListAdapter(UnansweredFragment fragment, int layoutResId, List list) {
        super(layoutResId, list);
        this.fragment = fragment;
    }

    // Item 0 edits the question, any other item removes it from the list
    private Unit onMenuItemClick(AskArticle article, BaseViewHolder holder, BasePopupWindow window, Integer which) {
        // The popup is closed first, whichever item was chosen.
        window.dismiss();
        if (which.intValue() == 0) {
            Context context = fragment.getContext();
            String question = article.getQuestion();
            int id = article.getId();
            boolean anonymous = article.isAnonymous();
            // The editor gets the question's id, text and anonymous flag under the EXTRA_ keys.
            Intent intent = new Intent(context, AskQuestionActivity.class);
            intent.putExtra("EXTRA_ID", id);
            intent.putExtra("EXTRA_QUESTION", question);
            intent.putExtra("EXTRA_ANONYMOUS", anonymous);
            context.startActivity(intent);
        } else {
            // Records the id for the onStop update and drops the row at once, without waiting for
            // the database.
            fragment.selectedIds.add(Integer.valueOf(article.getId()));
            fragment.articles.remove(article);
            // After a list update the adapter keeps its own copy, so the row goes from it too.
            getList().remove(article);
            // Notifies removal of the single row at its position.
            fragment.adapter.notifyItemRemoved(holder.getLayoutPosition());
            // Shows the empty state when the last question is removed.
            if (fragment.articles.size() == 0) {
                fragment.loadingLayout.showContentChild();
            } else {
                fragment.loadingLayout.showExtraChildren();
            }
        }
        // Returns null where the Kotlin callback expects Unit.
        return null;
    }

    private void onMoreClick(AskArticle article, BaseViewHolder holder, View view) {
        // Keeps the popup on the fragment so a configuration change can refresh it while it is
        // open.
        fragment.popupMenu = new ThreeDotListPopup(view.getContext(), new String[]{ResourceUtils.getString(R.string.ask_modify), ResourceUtils.getString(R.string.delete)},
                (window, which) -> onMenuItemClick(article, holder, window, which));
        fragment.popupMenu.showPopupWindow(view);
    }

    @Override
    public void onBind(@NonNull BaseViewHolder holder, AskArticle article, int position) {
        holder.setText(R.id.tv_ask_title, article.getQuestion());
        // The listener is set again on every bind, so a recycled row always acts on its current
        // question.
        holder.setOnClickListener(R.id.iv_more, view -> onMoreClick(article, holder, view));
        // Tablet rows get an extra start inset and an end margin for the more button. The margin
        // is 52 or 132 depending on ScreenUtils.isPortrait().
        if (App.instance.isTablet()) {
            // The same dimension serves as the line's start margin and the title's start padding.
            int margin = (int) DimenUtils.getDimension(R.dimen.list_item_horizontal_padding);
            ViewUtils.setMarginStart(margin, holder.getView(R.id.line));
            View textView = holder.getView(R.id.tv_ask_title);
            textView.setPadding(margin, textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
            // Orientation is read at bind time, so only rows bound after a rotation pick up the
            // other margin. At density 2.0, 52 dp becomes 104 px.
            int endDp = com.blankj.utilcode.util.ScreenUtils.isPortrait() ? 52 : 132;
            View moreView = holder.getView(R.id.iv_more);
            ViewUtils.setMarginEnd(com.blankj.utilcode.util.SizeUtils.dp2px(endDp), moreView);
        }
    }
}
