/*
 * Binds the two post lists of the two-list card on top of the base title and "more" views.
 * findRequiredView fails if either hRecyclerView or vRecyclerView is missing from the inflated
 * layout.
 */
package org.zalrivan.easybible.easyread.viewholder;

import org.zalrivan.easybible.R;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class ViewHolderP0007_ViewBinding extends BaseCardViewHolder_ViewBinding {
    public ViewHolderP0007 holder;

    @UiThread
    public ViewHolderP0007_ViewBinding(ViewHolderP0007 holder, View source) {
        super(holder, source);
        this.holder = holder;
        holder.hRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.hRecyclerView, "field 'hRecyclerView'"), R.id.hRecyclerView, "field 'hRecyclerView'", RecyclerView.class);
        holder.vRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.vRecyclerView, "field 'vRecyclerView'"), R.id.vRecyclerView, "field 'vRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        // Both lists are cleared before the base unbind clears the title views. A second call
        // throws because holder is null by then.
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
