/*
 * Runs one of two deferred UI actions chosen by kind. Kind 0 refreshes a UserMessageActivity's
 * list from its sync manager. Any other kind shows the soft keyboard for a MyEditView.
 */
package org.zalrivan.easybible.user

import android.view.KeyEvent
import org.zalrivan.easybible.view.MyEditView

class UiActionRunnable(private val target: KeyEvent.Callback, private val kind: Int) : Runnable {
    override fun run() {
        when(kind) {
            0 -> with(target as UserMessageActivity) {
                // A null adapter skips the refresh. A null syncManager throws because of the `!!`.
                adapter?.replaceItems(syncManager!!.messages)
            }

            else -> {
                val et = target as MyEditView
                com.blankj.utilcode.util.KeyboardUtils.showSoftInput(et)
            }
        }
    }

}
