/*
 * A GravitySnapHelper whose snapping can be switched off through snapEnabled, which both overrides
 * read on every call, so the flag can change while the list is on screen.
 */
package snap;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import snaphelper.GravitySnapHelper;

/**
 * Snapping of the home cards carousel at the given gravity; it snaps only while snapEnabled is set.
 */
public class CardSnapHelper extends GravitySnapHelper {
    public boolean snapEnabled = true;

    public CardSnapHelper(int gravity) {
        super(gravity);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // A zero distance on both axes leaves the list where it stopped.
        if (!snapEnabled) {
            return new int[]{0, 0};
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // With no snap view returned, no snap is started after a fling or scroll.
        return snapEnabled ? super.findSnapView(layoutManager) : null;
    }
}
