/*
 * Adds spacing between the items of a linear RecyclerView list. The one-argument constructor gives
 * horizontal spacing after every item except the last, placed on the left instead of the right
 * when LanguageUtils reports iw. The two-argument constructor gives vertical spacing below items,
 * with no space above the first or after the last.
 */
package decor;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.view.LanguageUtils;

public final class ListSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int orientation;
    public final boolean hasEdgeSpacing;

    public ListSpacingDecoration(int spacing) {
        this.orientation = RecyclerView.HORIZONTAL;
        this.spacing = spacing;
        this.hasEdgeSpacing = true;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Skips views without a valid adapter position, leaving outRect unchanged.
        if (position < 0 || position >= parent.getAdapter().getItemCount()) return;

        if (orientation == RecyclerView.VERTICAL) {
            if (position == 0) {
                // With edge spacing the first item also gets space above it.
                if (hasEdgeSpacing) {
                    outRect.set(0, spacing, 0, spacing);
                } else {
                    outRect.set(0, 0, 0, spacing);
                }
            } else if (position < parent.getAdapter().getItemCount()) {
                // The last item keeps its bottom space only with edge spacing. With 4 items and no
                // edge spacing, positions 0 to 2 get spacing below and position 3 gets none.
                if (hasEdgeSpacing || position < parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, 0, spacing);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        } else {
            if (LanguageUtils.getLanguage().equals("iw")) {
                // In both directions the last item gets no gap, so spacing appears only between
                // items.
                if (position < parent.getAdapter().getItemCount() - 1) {
                    outRect.set(spacing, 0, 0, 0);
                }
            } else {
                if (position < parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, spacing, 0);
                }
            }
        }
    }

    // the orientation argument is not used; this constructor always lays items out vertically
    public ListSpacingDecoration(int spacing, int orientation) {
        this.orientation = RecyclerView.VERTICAL;
        this.spacing = spacing;
        this.hasEdgeSpacing = false;
    }
}
