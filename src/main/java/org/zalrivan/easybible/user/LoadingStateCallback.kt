/*
 * Switches the fragment's loading layout: true shows its extra children and false its content
 * child. requireView throws if the fragment has no view yet.
 */
package org.zalrivan.easybible.user

import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.LoadingLayout

class LoadingStateCallback(
    private val fragment: AudioDownloadManagerFragment
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout)
                .showExtraChildren()
        }
        else {
            fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout)
                .showContentChild()
        }
    }
}
