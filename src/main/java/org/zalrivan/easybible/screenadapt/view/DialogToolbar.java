/*
 * A dialog-style Toolbar whose XML attributes decide whether a close icon is shown as the
 * navigation icon and whether a search menu is inflated. When the icon is hidden, the constructor
 * and both setTitle overrides pad the toolbar's internal title view by 24dp. The attrsRead flag
 * stops that padding while the superclass constructor runs, because showNavIcon is still false
 * until the attributes are read.
 */
package org.zalrivan.easybible.screenadapt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import org.zalrivan.easybible.util.ResourceUtils;

import java.lang.reflect.Field;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.util.DensityUtils;

public class DialogToolbar extends Toolbar {

    public boolean showNavIcon;
    public boolean showMenu;
    private boolean attrsRead;

    public DialogToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DialogToolbar);
        // Defaults to true, so a toolbar declared without this attribute gets the close icon.
        showNavIcon = typedArray.getBoolean(R.styleable.DialogToolbar_show_nav_icon, true);
        showMenu = typedArray.getBoolean(R.styleable.DialogToolbar_show_menu, false);
        typedArray.recycle();
        // setTitle checks this flag, so it must be set before any later call to setTitle.
        attrsRead = true;
        if (showNavIcon) {
            setNavigationIcon(R.drawable.ic_close_24dp);
        } else {
            // Without a navigation icon the title would still carry its start margin, so the
            // margin is zeroed and the title view is padded by 24dp instead.
            setNavigationIcon(null);
            setTitleMarginStart(0);
            adjustTitleStart();
        }
        if (showMenu) {
            inflateMenu(R.menu.menu_for_search);
        }

    }

    /**
     * If the title view has not been created yet, the field read gives null and nothing is padded,
     * which is why each setTitle call repeats this step. Any reflection failure is only printed,
     * and the title is left unpadded.
     */
    public final void adjustTitleStart() {
        try {
            // Toolbar does not expose its title view, so it is read reflectively to pad it.
            Field field = Toolbar.class.getDeclaredField("mTitleTextView");
            field.setAccessible(true);
            TextView title = (TextView) field.get(this);
            if (title != null) {
                // Only the start padding is set, and the other three sides are set to 0.
                title.setPaddingRelative(DensityUtils.dpToPx(24.0F), 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(ResourceUtils.convertText(title, false));
        if (attrsRead && !showNavIcon) {
            adjustTitleStart();
        }
    }

    @Override
    public void setTitle(int resId) {
        // The resource id is turned into a string here before the superclass receives it.
        super.setTitle(ResourceUtils.getString(resId));
        if (attrsRead && !showNavIcon) {
            adjustTitleStart();
        }
    }

}
