/*
 * Shows the privacy popup below the clicked view. The popup is created on the first click with the
 * activity's current anonymous value and a callback that writes the choice back.
 */
package org.zalrivan.easybible.ask;

import android.view.View;

public final class ModifyAnonymousClickListener implements View.OnClickListener {
    public final ModifyAnonymousActivity activity;

    public ModifyAnonymousClickListener(ModifyAnonymousActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup is built lazily and kept on the activity, so later clicks reuse the same
        // instance.
        if (activity.popupWindow == null) {
            activity.popupWindow = new PrivacyPopup(activity, activity.anonymous, new ModifyAnonymousPopupCallback(activity));
        }
        activity.popupWindow.showAsDropDown(v);
    }
}
