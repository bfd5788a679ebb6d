package popup;

import android.util.Pair;
import android.view.View;

import razerdp.widget.QuickPopup;

/**
 * Runs the stored click action, if there is one, and then dismisses the popup for every click.
 */
public final class PopupClickListener implements View.OnClickListener {

    public final QuickPopup popup;
    public final Pair action;

    public PopupClickListener(QuickPopup popup, Pair action) {
        this.popup = popup;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // A missing action still lets the click reach the popup.
        if (action.first != null) {
            ((View.OnClickListener) action.first).onClick(v);
        }

        popup.dismiss();
    }
}
