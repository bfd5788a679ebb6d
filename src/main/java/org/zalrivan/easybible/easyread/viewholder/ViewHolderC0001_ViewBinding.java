/*
 * Extends the base card binding for ViewHolderC0001. The base constructor binds the title and
 * "more" views, and this constructor then adds the rvLabels list and stores easyread_body1_size in
 * body1Size.
 */
package org.zalrivan.easybible.easyread.viewholder;

import org.zalrivan.easybible.R;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class ViewHolderC0001_ViewBinding extends BaseCardViewHolder_ViewBinding {
    public ViewHolderC0001 holder;

    @UiThread
    public ViewHolderC0001_ViewBinding(ViewHolderC0001 holder, View source) {
        super(holder, source);
        this.holder = holder;
        holder.rvLabels = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'rvLabels'"), R.id.recycler_view, "field 'rvLabels'", RecyclerView.class);
        // getDimensionPixelSize turns the dimension into whole pixels, and it is read only once,
        // when the binding is created.
        holder.body1Size = source.getContext().getResources().getDimensionPixelSize(R.dimen.easyread_body1_size);
    }

    @Override
    public final void unbind() {
        ViewHolderC0001 holder = this.holder;
        if (holder != null) {
            this.holder = null;
            // Only the view field is cleared; body1Size is a plain int and keeps its value.
            holder.rvLabels = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
