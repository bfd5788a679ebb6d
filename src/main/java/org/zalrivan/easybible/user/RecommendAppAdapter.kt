/*
 * Binds the recommended-app rows. It loads each icon with Glide, fills in the title and info, and
 * sets the info line limit according to how many lines the title wraps to. Each row gets a
 * RecommendAppClickListener that looks the item up again by the holder's position when the row is
 * tapped.
 */
package org.zalrivan.easybible.user

import android.text.Layout
import android.text.StaticLayout
import android.widget.ImageView
import android.widget.TextView
import app.analytics.ErrorReportSender
import com.blankj.utilcode.util.ScreenUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.RecommendApp
import com.bumptech.glide.Glide
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class RecommendAppAdapter(private val fragment: UserFragment, data: List<RecommendApp>) : BaseListAdapter<RecommendApp>(data) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_recommend_app
    }

    override fun convert(holder: BaseViewHolder, data: RecommendApp) {
        val item = data as RecommendApp
        // The item's icon path is appended to a fixed base address, and the launcher icon is shown
        // until the image loads.
        Glide.with(ErrorReportSender.getAppContext()).load("https://app.appserver.example${item.icon}").placeholder(R.drawable.ic_launcher).into(holder.itemView.findViewById<ImageView>(R.id.iv_icon))
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_info).text = item.info

        // Width available to the title, used to decide how many lines the info may take
        val titleWidth = ScreenUtils.getScreenWidth() - fragment.context!!.resources.getDimension(R.dimen.d12dp) * 2 - holder.itemView.paddingLeft - holder.itemView.paddingRight - DensityUtils.dp2px(64F) - fragment.context!!.resources.getDimension(R.dimen.d8dp)
        // The width is the screen width minus twice d12dp, the row's left and right padding, 64dp
        // and d8dp. StaticLayout wraps the title at that width with the TextView's own paint and
        // spacing, so its line count matches what the view draws.
        val staticLayout = StaticLayout(item.name, holder.itemView.findViewById<TextView>(R.id.tv_title).paint, titleWidth.toInt(), Layout.Alignment.ALIGN_NORMAL, holder.itemView.findViewById<TextView>(R.id.tv_title).lineSpacingMultiplier, holder.itemView.findViewById<TextView>(R.id.tv_title).lineSpacingExtra, true)

        holder.itemView.findViewById<TextView>(R.id.tv_info).text = item.info
        // A title of two or more lines keeps the info to one line, and a one-line title lets the
        // info take up to two lines.
        if (staticLayout.lineCount >= 2) {
            holder.itemView.findViewById<TextView>(R.id.tv_info).isSingleLine = true
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_info).isSingleLine = false
            holder.itemView.findViewById<TextView>(R.id.tv_info).maxLines = 2
        }
        holder.itemView.setOnClickListener(RecommendAppClickListener(this, holder))
    }
}
