package org.zalrivan.easybible.ask;

import android.widget.PopupWindow;

import gb.p_2;

/**
 * Applies the privacy choice from the popup to the activity, then closes the popup.
 */
public final class ModifyAnonymousPopupCallback implements p_2 {
    public final ModifyAnonymousActivity activity;

    public ModifyAnonymousPopupCallback(ModifyAnonymousActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object popupObject, Object checkedObject) {
        PopupWindow popupWindow = (PrivacyPopup) popupObject;
        Boolean checked = (Boolean) checkedObject;
        // The choice is applied before the popup is dismissed.
        activity.setAnonymous(checked);
        popupWindow.dismiss();
        return null;
    }
}
