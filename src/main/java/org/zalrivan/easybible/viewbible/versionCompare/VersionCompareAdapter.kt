/*
 * Backs the editable list of compared versions. Rows can be reordered by drag and removed by swipe
 * or by the delete icon; each removal deletes its database row at once. Position 0 cannot be moved
 * into or swiped, and a row with versionOrder 0 is drawn larger, without delete or move handles. A
 * new order is stored only when saveOrder runs.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import extensions.getLanguageName
import extensions.hide
import extensions.setTextForLocale
import extensions.setTextSizePx
import extensions.show
import itemtouch.ItemTouchAdapter
import java.util.Collections
import org.zalrivan.easybible.R
import org.zalrivan.easybible.entity.VersionsCompare
import org.zalrivan.easybible.storage.AskDb
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class VersionCompareAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchAdapter {
    /**
     * Invoked by the move handle's touch listener; while it is null, touching the handle starts no
     * drag.
     */
    var onStartDrag: ((BaseViewHolder) -> Unit)? = null
    var versions = mutableListOf<VersionsCompare>()
    /**
     * The target must lie in 1 to itemCount-1, so nothing can land in slot 0. With 4 rows, a move
     * to 0 returns false.
     */
    override fun onItemMove(from: Int, to: Int) = if (to in 1.. itemCount -1) {
        Collections.swap(versions, from, to)
        notifyItemMoved(from, to)
        true
    } else {
        false
    }



    override fun onItemSwiped(position: Int): Boolean {
        if (position in 1.. itemCount -1) {
            val item = versions.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(0, itemCount)
            AskDb.getDefault().versionsCompareDao().deleteById(item.versionId)
            return true
        }
        return false
    }

    override fun saveOrder() {
        // Order follows list position: after rows 1 and 2 swap, each gets the versionOrder of its
        // new place, then all rows are re-inserted.
        versions.forEachIndexed { index, version ->  version.versionOrder = index}
        AskDb.getDefault().versionsCompareDao().insert(versions)
    }

    override fun onItemClear() {
    }

    override fun getItemCount() = versions.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(BaseViewHolder.ViewHolderCreator.inflate(R.layout.item_versions, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as BaseViewHolder
        val data = versions[position]
        // Order 0 hides both icons and uses 16dp text. Every other row shows them again with 14dp
        // text, so a recycled view never keeps the wrong state.
        if (data.versionOrder == 0) {
            h.containerView.findViewById<ImageView>(R.id.iv_delete_notice).hide(true)
            h.containerView.findViewById<ImageView>(R.id.iv_mover).hide(true)
            setTextSizePx(SizeUtils.dp2px(16.0f), h.containerView.findViewById<TextView>(R.id.tv_version_name))
            setTextSizePx(SizeUtils.dp2px(16.0f), h.containerView.findViewById<TextView>(R.id.tv_version_lan))
        } else {
            h.containerView.findViewById<ImageView>(R.id.iv_delete_notice).show()
            h.containerView.findViewById<ImageView>(R.id.iv_mover).show()
            setTextSizePx(SizeUtils.dp2px(14.0f), h.containerView.findViewById<TextView>(R.id.tv_version_name))
            setTextSizePx(SizeUtils.dp2px(14.0f), h.containerView.findViewById<TextView>(R.id.tv_version_lan))
        }
        h.containerView.findViewById<TextView>(R.id.tv_version_lan).text = data.locale.getLanguageName()
        h.containerView.findViewById<TextView>(R.id.tv_version_name).run {
            // The name is shown as longName(shortName); the flag is true only for locale "my".
            setTextForLocale("%s(%s)".format(data.longName, data.shortName), data.locale == "my")
        }
        // New listeners are attached on each bind so that they hold this row's current item and
        // holder.
        h.containerView.findViewById<ImageView>(R.id.iv_delete_notice).setOnClickListener(DeleteVersionClickListener(this, data))
        h.containerView.findViewById<ImageView>(R.id.iv_mover).setOnTouchListener(DragStartTouchListener(this, h))
    }


}
