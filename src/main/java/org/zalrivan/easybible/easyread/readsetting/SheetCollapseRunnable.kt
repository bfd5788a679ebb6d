/*
 * Runnable that collapses the given bottom sheet when run and does nothing if the behavior is
 * null.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetCollapseRunnable(val sheet: BottomSheetBehavior<*>?) : Runnable {
    override fun run() {
        sheet?.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
