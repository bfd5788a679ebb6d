/*
 * Receives the privacy popup's choice for the ask screen, stores it as anonymous mode, refreshes
 * the send button and closes the popup.
 */
package org.zalrivan.easybible.ask;

import android.widget.PopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AskQuestionPopupCallback implements Function2<PrivacyPopup, Boolean, Unit> {
    public final AskQuestionActivity activity;

    public AskQuestionPopupCallback(AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(PrivacyPopup popupObject, Boolean checkedObject) {
        PopupWindow popupWindow = (PrivacyPopup) popupObject;
        Boolean checked = (Boolean) checkedObject;
        // The mode is stored before updateSendButton so that the button reflects the new choice.
        activity.setAnonymousMode(checked);
        activity.updateSendButton();
        popupWindow.dismiss();

        // Kotlin function types need a Unit value back, so the singleton is returned.
        return Unit.INSTANCE;
    }
}
