/*
 * Routes a click by kind to one of five actions: a player tap, a code resend, profile editing, the
 * note edit dialog, or, for any kind from 4 upward or below 0, dismissing the verse selection
 * dialog. The untyped target must match the kind, or the cast throws.
 */
package org.zalrivan.easybible.easyread.detail

import android.view.View
import org.zalrivan.easybible.user.FindPwd2Fragment
import org.zalrivan.easybible.user.UserModifyProfileActivity
import org.zalrivan.easybible.viewbible.NoteListActivity
import org.zalrivan.easybible.viewbible.selectedVersesDialog.DialogOnVersesSelected

class ClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as YouTubePlayerActivity).onPlayerTap()
            1 -> FindPwd2Fragment.resendCode(target as FindPwd2Fragment)
            2 -> (target as UserModifyProfileActivity).onClick(v)
            3 -> NoteListActivity.showEditDialog(target as NoteListActivity)
            else -> (target as DialogOnVersesSelected).dismiss()
        }
    }
}
