/*
 * Runnable that trims the image upload queue through SyncUserImageHelper.
 */
package org.zalrivan.easybible.user.sync

/**
 * Run in the background after the user images were synced: keeps the upload queue to its limit.
 */
class LoginCallback : Runnable {
    override fun run() {
        SyncUserImageHelper.trimUploadQueue()
    }
}
