/*
 * Shows the left icon when the target offset is nonzero, unless the controller's expandedFlow
 * callback returns true; a null callback counts as false.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import extensions.show

class HideViewRunnable(private val targetY: Float, private val owner: CompareBarController): Runnable {
    override fun run() {
        if (targetY != 0f) {
            val isFirstExpanded = owner.expandedFlow?.invoke() ?: false
            if (!isFirstExpanded) owner.leftIcon.show()
        }
    }
}
