/*
 * Suspending helper that returns the given MVersion's version property, possibly null.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.model.version.MVersion

suspend internal fun fetchVersion(mv: MVersion): Version? {
    return mv.version
}
