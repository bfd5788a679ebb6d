/*
 * Each bound row shows one ShareItem and gets a click listener that builds a new intent at tap
 * time. The given intent is only copied, so the component set for one app never sticks to it or
 * carries into a later tap.
 */
package app.share

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.R

/**
 * The apps of the share dialog; a tap sends [shareIntent] to that app's activity and closes
 * the dialog.
 */
class ShareAdapter(
    private val items: List<ShareItem>,
    private val shareIntent: Intent?,
    private val dialog: Dialog
) : RecyclerView.Adapter<ShareAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The item layout must contain both ids, or creating a holder throws.
         */
        val icon: ImageView = view.findViewById(R.id.iv_share)!!
        val label: TextView = view.findViewById(R.id.tv_share)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_share_app, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageDrawable(item.icon)
        holder.label.text = item.label
        holder.itemView.setOnClickListener {
            // With no intent given, a bare ACTION_SEND with no extras is sent.
            val intent = Intent(shareIntent ?: Intent(Intent.ACTION_SEND))
            // An item missing its package or activity name makes the tap do nothing, and the
            // dialog stays open.
            intent.component = ComponentName(item.packageName ?: return@setOnClickListener, item.name ?: return@setOnClickListener)
            // Lets the activity start from a context that is not itself an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.context.startActivity(intent)
            dialog.dismiss()
        }
    }
}
