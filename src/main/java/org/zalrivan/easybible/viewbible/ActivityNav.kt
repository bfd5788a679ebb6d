/*
 * Resolves a marker to the chapter of its first verse and returns a ReadRequest. The activity
 * starts only when enableSelectMode() is called on that request.
 */
package org.zalrivan.easybible.viewbible

import android.app.Activity
import android.content.Intent
import intents.DetailIntents
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.util.VerseUtils

/** Opens the Bible tab on the verses of a marker. */
object ActivityNav {

    /** The opening of the marker's chapter; it starts with [ReadRequest.enableSelectMode]. */
    class ReadRequest(private val activity: Activity, private val intent: Intent, private val verseCount: Int) {
        /** Opens the chapter with the marker's verses selected. */
        fun enableSelectMode() {
            // The read screen receives a flag to open in selection mode and how many verses to
            // select, starting from the intent's verse.
            intent.putExtra("selectVerse", true)
            intent.putExtra("selectVerseCount", verseCount)
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun openChapterReadByMarker(activity: Activity, marker: Marker): ReadRequest {
        // A null or empty verse list gives ari 0; otherwise only the first entry is parsed.
        val ari = if (marker.bcvArray.isNullOrEmpty()) 0 else VerseUtils.parseVerseKey(marker.bcvArray[0])
        // The selection count is the number of marker verses, 0 when the list is null.
        return ReadRequest(activity, DetailIntents.createIntent(ari), marker.bcvArray?.size ?: 0)
    }
}
