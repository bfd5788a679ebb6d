package org.zalrivan.easybible.easyread.viewholder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import binding.BindingUtils;

/**
 * Binds the card's grid recycler view after the header views.
 */
public class ViewHolderI0001_ViewBinding extends BaseCardViewHolder_ViewBinding {
    public ViewHolderI0001 holder;

    @UiThread
    public ViewHolderI0001_ViewBinding(ViewHolderI0001 holder, View source) {
        super(holder, source);
        this.holder = holder;
        holder.recyclerView = BindingUtils.castView(BindingUtils.findRequiredView(source, 2131428153, "field 'recyclerView'"), 2131428153, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        // Fields are cleared before super.unbind; a second call throws.
        ViewHolderI0001 holder = this.holder;
        if (holder != null) {
            this.holder = null;
            holder.recyclerView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
