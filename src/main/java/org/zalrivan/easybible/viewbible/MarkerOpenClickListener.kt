/*
 * Opens the detail screen at the first verse key in the marker's bcv array; a marker with an empty
 * array does nothing.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import intents.DetailIntents
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.util.VerseUtils

class MarkerOpenClickListener(private val marker:Marker, private val activity: BMListActivity) :  View.OnClickListener{
    override fun onClick(v: View) {
        if (marker.bcvArray.size > 0) {
            activity.startActivity(DetailIntents.createIntent(VerseUtils.parseVerseKey(marker.bcvArray[0])))
        }
    }
}
