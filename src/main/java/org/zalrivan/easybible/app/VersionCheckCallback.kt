/*
 * Sends a network reply to the version checker.
 */
package org.zalrivan.easybible.app

import net.RequestCallback
import org.zalrivan.easybible.api.entity.UpdateInfoModel

class VersionCheckCallback(private val checker: AppVersionChecker) : RequestCallback() {

    override fun onSuccess(t: Any?) {
        // A null reply checks against stored codes, and any other type throws ClassCastException.
        checker.handleUpdateInfo(t as UpdateInfoModel?)
    }

    override fun onFailure(s: String?) {
        // Failure decides from previously stored codes.
        checker.checkVersion()
    }
}
