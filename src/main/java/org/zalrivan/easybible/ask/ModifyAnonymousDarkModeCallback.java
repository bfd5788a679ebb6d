package org.zalrivan.easybible.ask;

import gb.l_2;

import org.zalrivan.easybible.util.ResourceUtils;

/**
 * Sets the disabled icon color for the current night mode and refreshes the submit button.
 */
public final class ModifyAnonymousDarkModeCallback implements l_2 {
    public final ModifyAnonymousActivity activity;

    public ModifyAnonymousDarkModeCallback(ModifyAnonymousActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object nightModeObject) {
        Boolean isNightMode = (Boolean) nightModeObject;
        // Unboxing throws if the value passed in is null.
        if (isNightMode) {
            activity.disabledIconColor = 0xFFF2F2F2;
        } else {
            activity.disabledIconColor = ResourceUtils.getColor2(2131100320);
        }
        activity.updateSubmitButton();
        return null;
    }
}
