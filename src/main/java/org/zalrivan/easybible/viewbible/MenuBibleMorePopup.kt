/*
 * Three-dot popup that uses gen_popup_01_v2 as its layout and, on tablets, removes the first child
 * of the inflated root view before returning it.
 */
package org.zalrivan.easybible.viewbible

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.analytics.DeviceUtils
import org.zalrivan.easybible.R
import razerdp.custom.ThreeDotPopup

class MenuBibleMorePopup(context: Context) : ThreeDotPopup(context) {

    override fun getLayoutResId(): Int {
        return R.layout.gen_popup_01_v2
    }

    override fun createContentView(): View {
        val rootView = super.createContentView()
        // The cast requires the root to be a ViewGroup, and removing index 0 shifts the remaining
        // children down one place.
        if (DeviceUtils.isTablet()) {
            (rootView as ViewGroup).removeViewAt(0)
        }
        return rootView
    }
}
