package org.zalrivan.easybible.easyread.viewholder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import binding.BindingUtils;

/**
 * Binds the carousel's recycler view on top of the header views.
 */
public class ViewHolderP0001_ViewBinding extends BaseCardViewHolder_ViewBinding {
    public ViewHolderP0001 holder;

    @UiThread
    public ViewHolderP0001_ViewBinding(ViewHolderP0001 holder, View source) {
        super(holder, source);
        this.holder = holder;
        holder.recyclerView = BindingUtils.castView(BindingUtils.findRequiredView(source, 2131428153, "field 'recyclerView'"), 2131428153, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        // Clears this holder's field first, then the header fields; a second unbind throws.
        ViewHolderP0001 holder = this.holder;
        if (holder != null) {
            this.holder = null;
            holder.recyclerView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
