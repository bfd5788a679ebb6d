/* Stand-in for QBadgeView (q.rorbin.badgeview): a small replacement written for this app, with only the members the app calls. */
package q.rorbin.badgeview;

import android.view.View;

/** A count shown in a small round mark at a corner of another view. */
public interface Badge {
    /** Shows the number; 0 hides the badge, a negative number shows a plain dot. */
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextColor(int color);

    /** Moves the badge in from the corner; in dp when isDpValue, else in pixels. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /** Space around the text; in dp when isDpValue, else in pixels. */
    Badge setBadgePadding(float padding, boolean isDpValue);

    /** Shows the badge over the target view. */
    Badge bindTarget(View targetView);

    View getTargetView();

    void hide(boolean animate);
}
