/*
 * A single click handler shared by several screens: the type fixed at construction decides how the
 * stored target is cast and used. Type 0 dismisses a password-reset fragment, type 1 forwards the
 * click to the profile activity, and type 2 runs the note action of a verses dialog. Any other
 * type acts on a popup menu item.
 */
package org.zalrivan.easybible.user;

import android.view.View;

import org.zalrivan.easybible.viewbible.selectedVersesDialog.DialogOnVersesSelected;

import popup.PopupMenuHelper;

final public class DispatchClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public DispatchClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                FindPwd3Fragment findPwd3Fragment = (FindPwd3Fragment) target;
                int defaultInt = FindPwd3Fragment.DEFAULT_INT;
                findPwd3Fragment.dismiss();
                break;
            case 1:
                UserModifyProfileActivity activity = (UserModifyProfileActivity) target;
                int initialValue = UserModifyProfileActivity.INITIAL_VALUE;
                activity.onClick(v);
                break;
            case 2:
                DialogOnVersesSelected.onNoteClick((DialogOnVersesSelected) target);
                break;
            default:
                // The target must match its type; otherwise this cast, or one of the casts above,
                // throws ClassCastException.
                PopupMenuHelper.MenuItemHolder holder = (PopupMenuHelper.MenuItemHolder) target;
                View viewById = holder.itemBinding.clickTarget;
                // The menu item's click target is clicked programmatically only if present, but
                // the popup is dismissed either way.
                if (viewById != null) {
                    viewById.callOnClick();
                }

                holder.menuPopup.dismiss();
                break;
        }
    }
}
