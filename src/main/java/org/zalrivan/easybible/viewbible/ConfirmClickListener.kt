/*
 * One click listener with two actions chosen by type, each of which casts target to a different
 * class.
 */
package org.zalrivan.easybible.viewbible

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareActivity

class ConfirmClickListener(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // type 0 dismisses the dialog held in an ObjectRef, if one is set. Any other type calls
        // onChooseBCVClick on a VersionCompareActivity. A target of the wrong class throws
        // ClassCastException.
        when (type) {
            @Suppress("UNCHECKED_CAST")
            0 -> (target as Ref.ObjectRef<Dialog?>).element?.dismiss()
            else -> (target as VersionCompareActivity).onChooseBCVClick()
        }
    }
}
