/*
 * Lets a caller set a long-click listener on a target.
 */
package app.zoom;

import android.view.View;

public interface LongClickTarget {
    void setOnLongClickListener(View.OnLongClickListener listener);
}
