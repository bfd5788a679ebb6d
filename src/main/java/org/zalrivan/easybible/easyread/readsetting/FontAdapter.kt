/*
 * Shows the fonts for reading settings. It marks the one whose file name equals selectedFileName
 * and shows each font's download state and progress on a DownloadStatusView. Binding stores the
 * Font on its FontViewHolder and wires click handling. The download listener and the Typeface
 * actions in this package locate holders by position and call updateStatus and updateProgress.
 * They also add entries to failedDownloadLinks and read them back.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.font.BaseFontViewHolder
import org.zalrivan.easybible.view.DownloadStatusView
import java.util.TreeSet

class FontAdapter : ListAdapter<Font, RecyclerView.ViewHolder>(FontDiffCallback()) {
    inner class FontViewHolder(itemView: View) : BaseFontViewHolder(itemView) {
        /**
         * Compares by file name only, so two Font entries with the same fileName would both show
         * as selected.
         */
        fun selectStatus(item: Font) {
            if (item.fileName == selectedFileName) {
                ViewUtils.show(containerView.findViewById<ImageView>(R.id.iv_selected))
                containerView.findViewById<TextView>(R.id.tv_font_name).setTextColor(
                    ResourceUtils.getColorWithContext(
                        R.color.easyread_accent, null
                    )
                )
            } else {
                ViewUtils.setVisible(containerView.findViewById<ImageView>(R.id.iv_selected), false)
                containerView.findViewById<TextView>(R.id.tv_font_name).setTextColor(
                    ResourceUtils.getColorWithContext(
                        R.color.easyread_text, null
                    )
                )
            }
        }

        override fun updateProgress(downloadedKb: Int, totalKb: Int) {
            // Guards against a zero total; for example, 512 of 2048 gives a progress of 0.25.
            val progress = if (totalKb == 0) 0f else downloadedKb * 1.0f / totalKb
            containerView.findViewById<DownloadStatusView>(R.id.iv_font_status).setProgress(progress)
        }

        override fun updateStatus(state: Int) {
            containerView.findViewById<DownloadStatusView>(R.id.iv_font_status).setDownState(state)
        }
    }

    /**
     * Starts from ReadSettings.typefaceName; assigning it alone does not rebind rows that are
     * already visible.
     */
    var selectedFileName = ReadSettings.typefaceName

    // download links whose last attempt failed
    val failedDownloadLinks = TreeSet<String>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as FontViewHolder
        val item = currentList[position]

        vh.selectStatus(item)
        vh.font = item
        vh.containerView.findViewById<TextView>(R.id.tv_font_name).text = item.fontName

        listOf(
            vh.containerView,
            vh.containerView.findViewById<DownloadStatusView>(R.id.iv_font_status)
        ).forEach {
            // Each bind creates a new listener holding this item, so a recycled row acts on the
            // font it now shows.
            it.setOnClickListener(FontItemClickListener(item, this, vh))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(parent, R.layout.item_read_setting_font)

        return FontViewHolder(view)
    }

}
