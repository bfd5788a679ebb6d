/*
 * Switches the fragment's loading layout exactly as FontDownloadFragmentInitView1 does: true shows
 * the extra children and false the content child. It needs the fragment's view to exist when
 * invoked.
 */
package org.zalrivan.easybible.user

import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.LoadingLayout

internal class FontDownloadFragmentInitView2(private val fragment: FontDownloadManagerFragment) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (p1) {
            fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout)
                .showExtraChildren()
        } else {
            fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout)
                .showContentChild()
        }
    }
}
