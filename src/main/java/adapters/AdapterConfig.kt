/*
 * DiffUtil callback for Marker lists: it decides which rows stand for the same marker and which
 * rows need redrawing.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import org.zalrivan.easybible.model.Marker

/** Rows of marker lists are the same marker by flag, and unchanged while caption, verses and time are. */
class AdapterConfig : DiffUtil.ItemCallback<Marker>() {
    /**
     * Flag and _id together identify a marker, so equal ids with different flags count as
     * different rows.
     */
    override fun areItemsTheSame(oldItem: Marker, newItem: Marker): Boolean =
        oldItem.flag == newItem.flag && oldItem._id == newItem._id

    override fun areContentsTheSame(oldItem: Marker, newItem: Marker): Boolean =
        oldItem.caption == newItem.caption && oldItem.bcvArray == newItem.bcvArray &&
            oldItem.time == newItem.time && oldItem.verseText == newItem.verseText
}
