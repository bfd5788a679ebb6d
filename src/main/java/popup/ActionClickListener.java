/*
 * Turns every View click into a call to onAction, which subclasses implement; onClick is final, so
 * subclasses cannot override the forwarding.
 */
package popup;

import android.view.View;

public abstract class ActionClickListener implements View.OnClickListener {

    @Deprecated
    @Override
    public final void onClick(View v) {
        onAction();
    }

    public abstract void onAction();
}
