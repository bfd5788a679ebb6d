/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon.component;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.Serializable;

/** One entry of a Carbon menu (floating action menu, popup menu): an id, an icon and a title. */
public class MenuItem implements Serializable {
    private int id;
    private int iconRes;
    private String title;
    private boolean enabled = true;
    private boolean visible = true;

    public MenuItem() {
    }

    public MenuItem(int id, int iconRes, String title) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The icon, or null when the item has none. */
    public Drawable getIcon(Context context) {
        return iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
