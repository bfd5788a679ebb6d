/*
 * Dialog button handler whose kind picks the action: 0 finishes a SurveyActivity target, and any
 * other value calls logoutUser(false) on a UserModifyProfileActivity target.
 */
package org.zalrivan.easybible.more

import android.content.DialogInterface
import org.zalrivan.easybible.user.UserModifyProfileActivity
import ui.base.BaseActivity

class DialogDismissClickListener<T: BaseActivity>(val target: T, private val kind: Int): DialogInterface.OnClickListener{
  override fun onClick(dialog: DialogInterface?, which: Int) {
    when (kind) {
      0 -> {
        target as SurveyActivity
        target.finish()
      }
      else -> {
        target as UserModifyProfileActivity
        target.logoutUser(false)
      }
    }
  }
}
