package org.zalrivan.easybible.easyread.viewholder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import binding.BindingUtils;

/**
 * Binds the grid recycler view for this card.
 */
public class ViewHolderP0006_ViewBinding extends BaseCardViewHolder_ViewBinding {
    public ViewHolderP0006 holder;

    @UiThread
    public ViewHolderP0006_ViewBinding(ViewHolderP0006 holder, View source) {
        super(holder, source);
        this.holder = holder;
        holder.recyclerView = BindingUtils.castView(BindingUtils.findRequiredView(source, 2131428153, "field 'recyclerView'"), 2131428153, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        // Unbinding twice throws because holder is nulled on the first call.
        ViewHolderP0006 holder = this.holder;
        if (holder != null) {
            this.holder = null;
            holder.recyclerView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
