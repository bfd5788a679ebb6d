/*
 * Reacts to a night-mode flag by choosing the colour for the disabled submit icon and then
 * redrawing the submit button.
 */
package org.zalrivan.easybible.ask;

import org.zalrivan.easybible.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.zalrivan.easybible.util.ResourceUtils;

public final class ModifyAnonymousDarkModeCallback implements Function1<Boolean, Unit> {
    public final ModifyAnonymousActivity activity;

    public ModifyAnonymousDarkModeCallback(ModifyAnonymousActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean nightModeObject) {
        Boolean isNightMode = (Boolean) nightModeObject;
        // Night mode uses a fixed colour constant, while day mode reads the ask_icon_disabled
        // colour resource.
        if (isNightMode) {
            activity.disabledIconColor = 0xFFF2F2F2;
        } else {
            activity.disabledIconColor = ResourceUtils.getColor2(R.color.ask_icon_disabled);
        }
        // This runs after the field is set, so the button repaints with the new colour.
        activity.updateSubmitButton();
        return Unit.INSTANCE;
    }
}
