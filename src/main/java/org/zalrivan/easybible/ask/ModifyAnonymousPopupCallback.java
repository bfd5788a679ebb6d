/*
 * Applies the privacy popup's checked state to the modify screen as its anonymous setting, then
 * closes the popup.
 */
package org.zalrivan.easybible.ask;

import android.widget.PopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifyAnonymousPopupCallback implements Function2<PrivacyPopup, Boolean, Unit> {
    public final ModifyAnonymousActivity activity;

    public ModifyAnonymousPopupCallback(ModifyAnonymousActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(PrivacyPopup popupObject, Boolean checkedObject) {
        // The popup argument is a PopupWindow subtype, so dismiss can be called on it directly.
        PopupWindow popupWindow = (PrivacyPopup) popupObject;
        Boolean checked = (Boolean) checkedObject;
        activity.setAnonymous(checked);
        popupWindow.dismiss();
        // Kotlin function types need a Unit value back, so the singleton is returned.
        return Unit.INSTANCE;
    }
}
