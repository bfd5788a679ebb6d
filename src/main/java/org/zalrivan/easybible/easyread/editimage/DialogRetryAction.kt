/*
 * Invoking it calls exportImage(false) on the ImageEditorActivity it was built with.
 */
package org.zalrivan.easybible.easyread.editimage

/**
 * Runs once the storage permission is granted from the save button: the picture is rendered and
 * saved (not shared).
 */
class DialogRetryAction(private val activity: ImageEditorActivity) : () -> Unit {
    override fun invoke() {
        activity.exportImage(false)
    }
}
