/*
 * Dismisses AskQuestionActivity's suggestion popup when the watched view loses focus, and records
 * in dataLoaded whether that popup was showing at that moment.
 */
package org.zalrivan.easybible.ask;

import android.view.View;

public final class AskQuestionFocusListener implements View.OnFocusChangeListener {

    public final AskQuestionActivity activity;

    public AskQuestionFocusListener(AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (activity.filterPopup != null) {
                // dataLoaded is updated only when a popup exists; gaining focus changes nothing.
                activity.dataLoaded = activity.filterPopup.isShowing();
                if (activity.dataLoaded) {
                    activity.filterPopup.dismiss();
                }
            }
        }
    }
}
