/*
 * Adds the card's grid list to the base title and "more" bindings. The base constructor runs
 * first, so the title views are set before recyclerView is looked up.
 */
package org.zalrivan.easybible.easyread.viewholder;

import org.zalrivan.easybible.R;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class ViewHolderI0001_ViewBinding extends BaseCardViewHolder_ViewBinding {
    public ViewHolderI0001 holder;

    @UiThread
    public ViewHolderI0001_ViewBinding(ViewHolderI0001 holder, View source) {
        super(holder, source);
        this.holder = holder;
        holder.recyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        // Clears recyclerView before the base unbind clears the title views. A repeated call
        // throws because holder is already null by then.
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
