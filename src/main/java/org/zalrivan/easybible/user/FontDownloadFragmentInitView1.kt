/*
 * Switches the fragment's loading layout from a Boolean: true shows its extra children and false
 * its content child. requireView throws if the fragment has no view when this is called.
 */
package org.zalrivan.easybible.user

import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.LoadingLayout

internal class FontDownloadFragmentInitView1(private val fragment: FontDownloadManagerFragment) : Function1<Boolean, Unit>{
    override fun invoke(p1: Boolean) {
        if (p1){
            fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout).showExtraChildren()
        }
        else{
            fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout).showContentChild()
        }
    }
}
