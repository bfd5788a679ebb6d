/*
 * Click handler whose kind picks the owner type. Kind 0 finishes the AppVersionChecker's activity,
 * which is the forced-update dialog's confirm button. Any other kind soft-deletes the
 * EditBMFragment's marker, reports true through onResult and dismisses the fragment.
 */
package org.zalrivan.easybible.app

import android.content.DialogInterface
import org.zalrivan.easybible.viewbible.EditBMFragment

class EditBmDialogClickListener(
    val owner: Any,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                owner as AppVersionChecker; owner.activity.finish()
            }; else -> {
                owner as EditBMFragment
                if (owner.marker == null)
                    // With no marker, nothing is deleted and the fragment stays open.
                    return@onClick
                AppConfig.getPreferenceStore().softDeleteMarkerById(owner.marker!!._id)
                owner.onResult?.invoke(true)
                owner.dismiss()
            }
        }
    }
}
