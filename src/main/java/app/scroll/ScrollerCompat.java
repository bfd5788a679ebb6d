/*
 * Scroll base that wraps an OverScroller built from the given context, marked for API 9.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class ScrollerCompat extends ScrollBase {
    public final OverScroller scroller;

    public ScrollerCompat(Context context) {
        this.scroller = new OverScroller(context);
    }
}
