/*
 * Ties EventBus registration to the visible lifecycle. Each subclass registers in onStart and
 * unregisters in onStop, and both overrides are final.
 */
package org.zalrivan.easybible.viewbible

import ui.base.BaseActivity
import org.greenrobot.eventbus.EventBus

abstract class BaseNoteActivity : BaseActivity() {

    //<editor-fold desc="Lifecycle">
    final override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    final override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
    //</editor-fold>
}
