/*
 * RecyclerView adapter for home feed items: getItemViewType maps each item's layout code to a view
 * type, onCreateViewHolder maps that type to a matching holder, and onBindViewHolder hands the
 * item to it. The items list must be assigned before the adapter is used, since getItemCount reads
 * it directly. Unknown codes are rewritten to the default layout, and items whose lookup fails get
 * an empty holder.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.easyread.viewholder.BaseCardViewHolder;
import org.zalrivan.easybible.easyread.viewholder.ViewHolderC0001;
import org.zalrivan.easybible.easyread.viewholder.ViewHolderI0001;
import org.zalrivan.easybible.easyread.viewholder.ViewHolderP0001;
import org.zalrivan.easybible.easyread.viewholder.ViewHolderP0006;
import org.zalrivan.easybible.easyread.viewholder.ViewHolderP0007;
import org.zalrivan.easybible.easyread.viewholder.ViewHolderT0001;
import org.zalrivan.easybible.easyread.viewholder.ViewHolderT0002;
import org.zalrivan.easybible.easyread.viewholder.ViewHolderT0003;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

public final class ReadAdapter extends RecyclerView.Adapter {
    public List<ModeHomeData.ListBean> items;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        try {
            // A null layout code makes this switch throw, which the catch turns into -1.
            switch (this.items.get(position).getLayout()) {
                case "T-0001":
                    return 0;
                case "T-0002":
                    return 10;
                case "P-0001":
                    return 1;
                case "P-0006":
                    return 6;
                case "P-0007":
                    return 7;
                case "C-0001":
                    return 11;
                case "C-0002":
                    return 12;
                case "I-0001":
                    return 13;
                case "T-0003":
                    return 14;
                default:
                    // Unknown layouts fall back to the default item layout.
                    this.items.get(position).setLayout("P-0001");
                    break;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        // Looks up the type again, so an item whose lookup failed stays unbound in its empty
        // holder.
        if (getItemViewType(position) != -1 && this.items.get(position) != null) {
            baseViewHolder.onBindViewHolder(this.items.get(position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder baseViewHolder = null;
        if (viewType == 0) {
            baseViewHolder = ViewHolderT0001.newViewHolder(viewGroup);
        } else if (viewType == 1) {
            baseViewHolder = ViewHolderP0001.newViewHolder(viewGroup);
        } else if (viewType != 6) {
            switch (viewType) {
                case 10:
                    return ViewHolderT0002.newViewHolder(viewGroup);
                case 11:
                // "C-0001" and "C-0002" share the C0001 holder, since types 11 and 12 fall through
                // together.
                case 12:
                    return ViewHolderC0001.newViewHolder(viewGroup);
                case 13:
                    return ViewHolderI0001.newViewHolder(viewGroup);
                case 14:
                    return ViewHolderT0003.newViewHolder(viewGroup);
                default:
                    if (viewType != 7) {
                        // Any other type, including -1, gets an empty holder, so the item is skipped.
                        return new BaseViewHolder(new View(viewGroup.getContext()));
                    }
                    return ViewHolderP0007.newViewHolder(viewGroup);
            }
        } else {
            baseViewHolder = ViewHolderP0006.newViewHolder(viewGroup);
        }
        return baseViewHolder;
    }
}
