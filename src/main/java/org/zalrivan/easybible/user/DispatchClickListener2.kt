/*
 * One click listener serves two targets, chosen by clickType: 0 dismisses a ResetPwdFragment, and
 * any other value calls onAddVersionClick on a VersionCompareActivity.
 */
package org.zalrivan.easybible.user

import android.view.View

import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareActivity

class DispatchClickListener2(val target: Any, val clickType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                // The smart cast throws ClassCastException if target does not match clickType.
                target as ResetPwdFragment
                target.dismiss()
            }
            else -> {
                target as VersionCompareActivity
                target.onAddVersionClick()
            }
        }
    }
}
