/*
 * Shows the right icon when the target offset is nonzero, unless the controller's collapsedFlow
 * callback returns true; a null callback counts as false.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import extensions.show

class HideSecondViewRunnable(private val targetY: Float, private val owner: CompareBarController): Runnable {
    override fun run() {
        if (targetY != 0f) {
            val isFirstExpanded = owner.collapsedFlow?.invoke() ?: false
            if (!isFirstExpanded) owner.rightIcon.show()
        }
    }
}
