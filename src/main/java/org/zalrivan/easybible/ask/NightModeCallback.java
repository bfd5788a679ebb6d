/*
 * Reacts to night-mode changes for AskQuestionActivity: it chooses the send button's disabled tint
 * for the new mode and then reapplies the button state through updateSendButton.
 */
package org.zalrivan.easybible.ask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.util.ResourceUtils;

public final class NightModeCallback implements Function1<Boolean, Unit> {

    public final AskQuestionActivity activity;

    public NightModeCallback(AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean o) {
        // Unboxing throws NullPointerException if null is delivered.
        boolean isNight = (boolean) o;

        if (isNight) {
            activity.disabledTint = 0xFFf2f2f2;
        } else {
            activity.disabledTint = ResourceUtils.getColor(R.color.primary_color);
        }

        activity.updateSendButton();
        return Unit.INSTANCE;
    }
}
