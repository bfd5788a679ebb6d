/*
 * Dialog button handler that closes the held profile-editing activity, whichever button index it
 * is attached to.
 */
package org.zalrivan.easybible.user;

import android.content.DialogInterface;

final public class FinishActivityClickListener implements DialogInterface.OnClickListener {
    public final UserModifyProfileActivity activity;

    public FinishActivityClickListener(UserModifyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultInt = UserModifyProfileActivity.INITIAL_VALUE;
        activity.finish();
    }
}
