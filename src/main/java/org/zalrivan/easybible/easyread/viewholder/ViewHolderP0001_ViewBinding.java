/*
 * Adds the row card's list to the base title and "more" bindings. findRequiredView fails if
 * recycler_view is missing from the inflated layout.
 */
package org.zalrivan.easybible.easyread.viewholder;

import org.zalrivan.easybible.R;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class ViewHolderP0001_ViewBinding extends BaseCardViewHolder_ViewBinding {
    public ViewHolderP0001 holder;

    @UiThread
    public ViewHolderP0001_ViewBinding(ViewHolderP0001 holder, View source) {
        super(holder, source);
        this.holder = holder;
        holder.recyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        // Clears recyclerView and then lets the base clear the title views. A second call throws
        // because holder is already null.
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
