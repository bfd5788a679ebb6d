/*
 * Resolves a theme's colorPrimary, following references; an inline colour is returned as it is, a
 * colour resource is loaded through the theme, and an unresolved attribute gives 0.
 */
package themes;

import android.content.res.Resources;
import android.util.TypedValue;

/** Colours a theme defines. */
public final class ThemeResolver {
    private ThemeResolver() {
    }

    /** The theme's colorPrimary (the app bar colour); 0 when the theme has none. */
    public static int resolveColor(Resources.Theme theme) {
        TypedValue value = new TypedValue();
        if (theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
            return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                    ? value.data
                    : theme.getResources().getColor(value.resourceId, theme);
        }
        return 0;
    }
}
