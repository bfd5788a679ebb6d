/*
 * Singleton factory callback that builds a new MarkerSync on every invocation.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.user.sync.MarkerSync

internal object MarkerSyncFactory : () -> MarkerSync {
    override fun invoke(): MarkerSync {
        return MarkerSync()
    }
}
