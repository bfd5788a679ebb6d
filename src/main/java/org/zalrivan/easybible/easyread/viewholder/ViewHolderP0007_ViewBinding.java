package org.zalrivan.easybible.easyread.viewholder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import binding.BindingUtils;

/**
 * Binds both grids of this card in addition to the header views.
 */
public class ViewHolderP0007_ViewBinding extends BaseCardViewHolder_ViewBinding {
    public ViewHolderP0007 holder;

    @UiThread
    public ViewHolderP0007_ViewBinding(ViewHolderP0007 holder, View source) {
        super(holder, source);
        this.holder = holder;
        holder.hRecyclerView = BindingUtils.castView(BindingUtils.findRequiredView(source, 2131427829, "field 'hRecyclerView'"), 2131427829, "field 'hRecyclerView'", RecyclerView.class);
        holder.vRecyclerView = BindingUtils.castView(BindingUtils.findRequiredView(source, 2131428509, "field 'vRecyclerView'"), 2131428509, "field 'vRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        // Both grid fields are cleared before the header fields; after that a further call throws
        // IllegalStateException.
        ViewHolderP0007 holder = this.holder;
        if (holder != null) {
            this.holder = null;
            holder.hRecyclerView = null;
            holder.vRecyclerView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
