/*
 * Supplies a new ScreenAdaptHelper on each call, serving as a factory function.
 */
package org.zalrivan.easybible.viewbible

import org.lorsavan.screenadapt.recyclerview.ScreenAdaptHelper

internal object LabelListScreenAdaptHelperFactory : () -> ScreenAdaptHelper {
    override fun invoke(): ScreenAdaptHelper {
        return ScreenAdaptHelper()
    }
}
