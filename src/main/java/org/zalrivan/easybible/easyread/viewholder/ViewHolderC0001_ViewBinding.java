package org.zalrivan.easybible.easyread.viewholder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import binding.BindingUtils;

/**
 * Adds the label list and a pixel size on top of the header bindings.
 */
public class ViewHolderC0001_ViewBinding extends BaseCardViewHolder_ViewBinding {
    public ViewHolderC0001 holder;

    @UiThread
    public ViewHolderC0001_ViewBinding(ViewHolderC0001 holder, View source) {
        super(holder, source);
        this.holder = holder;
        holder.rvLabels = BindingUtils.castView(BindingUtils.findRequiredView(source, 2131428153, "field 'rvLabels'"), 2131428153, "field 'rvLabels'", RecyclerView.class);
        // body1Size is a resource value, not a view, so unbind does not clear it.
        holder.body1Size = source.getContext().getResources().getDimensionPixelSize(2131165272);
    }

    @Override
    public final void unbind() {
        // Subclass fields are cleared before super.unbind, which clears the header fields and
        // throws if called twice.
        ViewHolderC0001 holder = this.holder;
        if (holder != null) {
            this.holder = null;
            holder.rvLabels = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
