/*
 * Binds a home card whose source must be a ModeHomeData.ListBean. It sets the card title, hides
 * the more link, and gives the label grid its layout manager and adapter the first time only.
 * Later binds of a reused holder hand the new card and its categories to the same CategoryAdapter.
 * The adapter copies them into its own list and redraws. Each label's tap goes to a
 * CategoryClickListener that holds the adapter, the card and that category.
 */
package org.zalrivan.easybible.easyread.viewholder;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.BaseDataSource;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.app.App;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

/**
 * Category card (layouts C-0001 and C-0002): a grid of category labels; a tap on one opens its list
 * through CategoryClickListener.
 */
public class ViewHolderC0001 extends BaseCardViewHolder {
    RecyclerView rvLabels;
    /** Text size of the labels in pixels. */
    int body1Size;
    private ModeHomeData.ListBean listBean;

    public static BaseViewHolder newViewHolder(ViewGroup parent) {
        return new ViewHolderC0001(BaseViewHolder.Companion.inflate(R.layout.home_card_list, parent));
    }

    public ViewHolderC0001(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(BaseDataSource bean) {
        super.onBindViewHolder(bean);
        // The cast throws ClassCastException if the card is bound with any other BaseDataSource.
        this.listBean = (ModeHomeData.ListBean) bean;
        this.modeTitle.setText(this.listBean.getTitle());
        this.modeMore.setVisibility(View.GONE);
        // 4 columns on tablets, 2 on phones. The count is only used when the layout manager is
        // first created, so a reused holder keeps its first span count.
        int spanCount = App.instance.isTablet() ? 4 : 2;
        if (!(this.rvLabels.getLayoutManager() instanceof GridLayoutManager)) {
            this.rvLabels.setLayoutManager(new GridLayoutManager(this.itemView.getContext(), spanCount));
        }
        List<ModeHomeData.CategoryListBean> categories = this.listBean.getCategoryList();
        // The adapter is kept across binds; only its data is replaced.
        if (this.rvLabels.getAdapter() instanceof CategoryAdapter) {
            ((CategoryAdapter) this.rvLabels.getAdapter()).setData(this.listBean, categories);
        } else {
            CategoryAdapter adapter = new CategoryAdapter();
            adapter.setData(this.listBean, categories);
            this.rvLabels.setAdapter(adapter);
        }
    }

    /** The category labels of one card. */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ModeHomeData.ListBean bean;
        private final List<ModeHomeData.CategoryListBean> categories = new ArrayList<>();

        public void setData(ModeHomeData.ListBean bean, List<ModeHomeData.CategoryListBean> list) {
            this.bean = bean;
            // Clearing before adding means a null list leaves an empty grid rather than the
            // previous card's labels.
            categories.clear();
            if (list != null) {
                categories.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView label = new TextView(parent.getContext());
            label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12 dp in pixels: at density 2.0 that is 24 px on every side. The int cast drops any
            // fraction.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            label.setPadding(padding, padding, padding, padding);
            label.setGravity(Gravity.CENTER);
            // body1Size is already in pixels, hence COMPLEX_UNIT_PX. The inner, non-static class
            // reads it from the enclosing holder.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, body1Size);
            label.setBackgroundResource(R.color.easyread_label_background);
            label.setTextColor(parent.getResources().getColor(R.color.easyread_accent));
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(label) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ModeHomeData.CategoryListBean category = categories.get(position);
            ((TextView) holder.itemView).setText(category.getTitle());
            // A new listener is set on every bind, so a recycled label never keeps the category it
            // showed before.
            holder.itemView.setOnClickListener(new CategoryClickListener(this, bean, category));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
