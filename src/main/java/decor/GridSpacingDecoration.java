/*
 * Spaces the items of a grid laid out by a GridLayoutManager. Each row's horizontal gap is split
 * between neighbouring cells, and every row after the first gets spanSpacing above it.
 */
package decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanSpacing;

    public GridSpacingDecoration(int spanSpacing) {
        this.spanSpacing = spanSpacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int mSpanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();

        int position = parent.getChildAdapterPosition(view); // item position

        int column = position % mSpanCount; // item column

        // With 3 spans and spacing 30, columns get left/right 0/20, 10/10 and 20/0. Every gap
        // between cells then totals 30, and the outer edges get none.
        outRect.left = column * this.spanSpacing / mSpanCount;
        outRect.right = this.spanSpacing - (column + 1) * this.spanSpacing / mSpanCount;

        if (position >= mSpanCount) {
            outRect.top = this.spanSpacing; // item top
        }
    }
}
