/*
 * Callback that loads the chosen MVersion into the fragment, passing true and a null third
 * argument.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.model.version.MVersion

internal class VersionSelectedListener(private val fragment: ViewBibleFragment) : (MVersion) -> Unit {
    override fun invoke(version: MVersion) {
        fragment.loadVersion(version, true, null)
    }
}
