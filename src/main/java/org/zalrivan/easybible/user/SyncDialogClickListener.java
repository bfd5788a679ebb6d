/*
 * Handles the logout choice on the profile screen by first looking for local data not yet
 * synchronized. A logged-in user who has not skipped sync and has any pending data gets a warning
 * dialog offering to exit directly or cancel. Pending data means marker or label work, collections
 * needing sync, or pending ask collections or asks. Otherwise logout proceeds with confirm set to
 * false.
 */
package org.zalrivan.easybible.user;

import android.content.DialogInterface;
import android.database.Cursor;

import app.ask.AskRepository;
import app.ask.PendingAskChecker;
import app.dao.CollectionDao;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.AppConfig;
import org.zalrivan.easybible.more.DialogDismissClickListener;
import org.zalrivan.easybible.view.LanguageUtils;
import dialog.AppAlertDialogBuilder;
import login.LoginManager;

final public class SyncDialogClickListener implements DialogInterface.OnClickListener {
    public final UserModifyProfileActivity activity;

    public SyncDialogClickListener(UserModifyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultInt = UserModifyProfileActivity.INITIAL_VALUE;
        UserModifyProfileActivity userModifyProfileActivity = this.activity;
        if (LanguageUtils.isLoggedIn() && !LoginManager.getInstance().isSyncSkipped()) {
            // Any of the three pending preference keys skips the database count and goes straight
            // to the warning.
            if (!AppConfig.getPreferenceStore().hasPendingSync("Marker")
                    && !AppConfig.getPreferenceStore().hasPendingSync("Label")
                    && !AppConfig.getPreferenceStore().hasPendingSync("Marker_Label")) {
                // Count collections that still wait for synchronization
                Cursor cursor = CollectionDao.readableDatabase().query("collection", new String[]{"flag"}, "need_sync=?"
                        , new String[]{"1"}, null, null, null);
                int count = cursor.getCount();
                // The cursor is closed as soon as the count is read, before the checks that may
                // return early.
                cursor.close();
                // A count of 0 means no collection row has need_sync equal to 1. One unsynced
                // collection gives a count of 1 and shows the warning.
                if (count <= 0
                        && !AskRepository.getInstance().hasPendingCollections()
                        && !PendingAskChecker.getInstance().hasPendingAsks()) {
                    userModifyProfileActivity.logoutWithConfirm(false);
                    return;
                }
            }
            ModifyProfileCancelClickListener modifyProfileCancelClickListener = new ModifyProfileCancelClickListener(userModifyProfileActivity);
            DialogDismissClickListener dialogDismissClickListener = new DialogDismissClickListener(userModifyProfileActivity, 1);
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(userModifyProfileActivity);
            builder.setTitleResource(R.string.user_logout_confirm);
            builder.setPositiveButtonResource(R.string.user_exit_directly, modifyProfileCancelClickListener);
            builder.setNegativeButtonResource(R.string.cancel, dialogDismissClickListener);
            // The dialog is built non-cancelable, so the user must choose exit or cancel.
            builder.setCancelable(false).show();
            return;
        }
        // Users who are logged out, or who skipped sync, log out without the data check.
        userModifyProfileActivity.logoutWithConfirm(false);
    }
}
