/*
 * Adds the grid card's list to the base title and "more" bindings. The base constructor runs
 * first, then recycler_view is looked up and cast to RecyclerView.
 */
package org.zalrivan.easybible.easyread.viewholder;

import org.zalrivan.easybible.R;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class ViewHolderP0006_ViewBinding extends BaseCardViewHolder_ViewBinding {
    public ViewHolderP0006 holder;

    @UiThread
    public ViewHolderP0006_ViewBinding(ViewHolderP0006 holder, View source) {
        super(holder, source);
        this.holder = holder;
        holder.recyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        // Clears recyclerView and then calls the base unbind for the title views. Calling it again
        // throws, since holder is null by then.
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
