/*
 * Every row bound by one helper shares the same PopupWindow. bindRow wraps the row and its action
 * view in an ItemBinding, pairs that with the popup in a MenuItemHolder, and makes a
 * DispatchClickListener of kind 3 on that holder the row's click handler.
 */
package popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup menu of rows shown in a PopupWindow. Each row holder keeps the view that carries the
 * row's action and the popup the row sits in, so that a click on the row (DispatchClickListener
 * with a kind other than 0, 1 and 2) runs the action and closes the menu.
 */
public final class PopupMenuHelper {
    public final PopupWindow popup;

    public PopupMenuHelper(PopupWindow popup) {
        this.popup = popup;
    }

    /** Makes the holder of one row: a click on the row runs its click target, then closes the menu. */
    public MenuItemHolder bindRow(View row, View clickTarget) {
        // The holder carries the shared popup, so any row's click can close the same window.
        MenuItemHolder holder = new MenuItemHolder(new ItemBinding(row, clickTarget), popup);
        // This replaces any click listener the row already had.
        row.setOnClickListener(new org.zalrivan.easybible.user.DispatchClickListener(holder, 3));
        return holder;
    }

    /** The views of one row: the row and the view that carries the row's action (may be null). */
    public static final class ItemBinding {
        public final View root;
        public final View clickTarget;

        public ItemBinding(View root, View clickTarget) {
            this.root = root;
            this.clickTarget = clickTarget;
        }
    }

    /** One row of the menu and the popup that shows it. */
    public static final class MenuItemHolder {
        public final ItemBinding itemBinding;
        public final PopupWindow menuPopup;

        public MenuItemHolder(ItemBinding itemBinding, PopupWindow menuPopup) {
            this.itemBinding = itemBinding;
            this.menuPopup = menuPopup;
        }
    }
}
