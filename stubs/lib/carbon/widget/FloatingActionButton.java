/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupMenu;

/** Carbon's floating action button: an ImageView that opens its menu of actions from a click. */
public class FloatingActionButton extends ImageView {
    public final PopupMenu floatingMenu;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatingMenu = new PopupMenu(context, this);
    }
}
