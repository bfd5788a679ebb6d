/*
 * Gives read-only views of AppConfig.internalVersion and Session.activeVersionId, looked up again
 * on every read.
 */
package org.zalrivan.easybible.app

import org.zalrivan.easybible.model.Version

/** The versions the Bible search looks in: the internal one and the active one. */
object Settings {
    val internalVersion: Version
        get() = AppConfig.internalVersion

    val activeVersionId: String?
        get() = Session.activeVersionId
}
