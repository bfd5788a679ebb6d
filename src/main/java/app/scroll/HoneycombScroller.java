/*
 * ScrollerCompat marked for API 14 that adds nothing beyond its parent's OverScroller.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public final class HoneycombScroller extends ScrollerCompat {
    public HoneycombScroller(Context context) {
        super(context);
    }
}
