/*
 * Toggles night mode on click, passing true only when visibleCheckView exists and is hidden, then
 * logs the click.
 */
package org.zalrivan.easybible.user

import android.view.View

import app.analytics.EventTracker
import extensions.isVisible

import cn.callarel.nightmodel.NightModelManager

class NightModeClickListener(val fragment: UserFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        NightModelManager.change(fragment.visibleCheckView?.isVisible() == false)
        EventTracker.trackMyHomeClick(0)
    }
}
