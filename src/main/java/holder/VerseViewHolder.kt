package holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of one row (verse or heading) of the Bible text list. */
open class VerseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
