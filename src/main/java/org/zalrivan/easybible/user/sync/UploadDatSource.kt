package org.zalrivan.easybible.user.sync

/**
 * Uploads the user's pending markers, labels and marker labels from the Bible tab.
 */
class UploadDatSource {
    companion object {
        /** Set when an upload was asked for while another ran, or a marker list was left; the Bible tab uploads on its next resume. */
        @JvmField
        var needUpload = false
    }

    private val markerSync = MarkerSync()

    fun upload(forceUploadAll: Boolean, sync: Boolean, callback: SyncCallback?) {
        if (MarkerSync.isSyncing) {
            needUpload = true
            return
        }
        markerSync.startSync(forceUploadAll, sync, callback)
    }
}
