package org.zalrivan.easybible.ask;

import android.widget.PopupWindow;

import gb.p_2;

/**
 * Stores the anonymous choice and refreshes the send button, which depends on it.
 */
public final class AskQuestionPopupCallback implements p_2 {
    public final AskQuestionActivity activity;

    public AskQuestionPopupCallback(AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object popupObject, Object checkedObject) {
        PopupWindow popupWindow = (PrivacyPopup) popupObject;
        Boolean checked = (Boolean) checkedObject;
        activity.setAnonymousMode(checked);
        activity.updateSendButton();
        popupWindow.dismiss();

        return null;
    }
}
