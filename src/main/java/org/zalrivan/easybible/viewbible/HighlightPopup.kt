/*
 * Popup variant that inflates layout_three_dot_popup_noedit as its layout.
 */
package org.zalrivan.easybible.viewbible

import android.content.Context

import org.zalrivan.easybible.R

import razerdp.custom.ThreeDotPopup

class HighlightPopup(context: Context) : ThreeDotPopup(context) {
    override fun getLayoutResId(): Int {
        return R.layout.layout_three_dot_popup_noedit
    }

}
