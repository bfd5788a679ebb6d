/*
 * Snaps a horizontal LinearLayoutManager list to a gravity edge: findSnapView picks the child
 * whose start, or whose end for END/RIGHT, lies nearest the edge, and calculateDistanceToFinalSnap
 * scrolls that side onto it. edgeOf gives both methods the same target, so snapToPadding affects
 * both. Centre gravity, vertical scrolling and other layout managers keep LinearSnapHelper's
 * centring.
 */
package snaphelper;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that an item settles at the given gravity: Gravity.CENTER centres it,
 * Gravity.START / END line its edge up with the list's edge (inside the padding when snapToPadding
 * is set).
 */
public class GravitySnapHelper extends LinearSnapHelper {
    public final int gravity;
    public boolean snapToPadding;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    private boolean isCenter() {
        // The mask drops the vertical bits, so CENTER also counts as centred.
        return (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
    }

    private boolean isEnd() {
        // Anything that is not END or RIGHT, START and LEFT included, uses the start side.
        int g = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        return g == Gravity.END || g == Gravity.RIGHT;
    }

    private int edgeOf(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (isEnd()) {
            return snapToPadding ? helper.getEndAfterPadding() : helper.getEnd();
        }
        // Without snapToPadding, the start edge is the list's left border at 0.
        return snapToPadding ? helper.getStartAfterPadding() : 0;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (isCenter() || !layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        int edge = edgeOf(layoutManager, helper);
        // With END gravity, an edge of 1080 and an item ending at 1120, the distance is 40.
        int distance = isEnd() ? helper.getDecoratedEnd(targetView) - edge : helper.getDecoratedStart(targetView) - edge;
        return new int[]{distance, 0};
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (isCenter() || !(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        int edge = edgeOf(layoutManager, helper);
        View closest = null;
        int best = Integer.MAX_VALUE;
        // Only laid-out children are scanned; with none the result is null, and a tie keeps the
        // earlier child.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int position = isEnd() ? helper.getDecoratedEnd(child) : helper.getDecoratedStart(child);
            int distance = Math.abs(position - edge);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }
}
