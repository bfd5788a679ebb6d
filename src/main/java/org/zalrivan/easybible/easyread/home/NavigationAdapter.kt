/*
 * Binds each ModeData.ListBean to a navigation tile with a title, an optional text color and an
 * image. A tap posts a NavigationEvent on the default EventBus and makes a tracking call. The
 * adapter keeps no selection state, so listeners of the event learn which tile was tapped only
 * from its adapter position.
 */
package org.zalrivan.easybible.easyread.home

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.EventTracker
import app.events.NavigationEvent
import com.blankj.utilcode.util.ClickUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.ModeData
import org.zalrivan.easybible.app.ImageLoader
import org.zalrivan.easybible.base.adapter.BaseQuickAdapter
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import org.greenrobot.eventbus.EventBus
open class NavigationAdapter(layoutResId: Int) :
    BaseQuickAdapter<ModeData.ListBean, NavigationAdapter.ViewHolder>(layoutResId) {

    open class ViewHolder(view: View) : BaseViewHolder(view) {
        val navigationTv: TextView = view.findViewById(R.id.tv_navigation_title)
        val navigationIv: ImageView = view.findViewById(R.id.iv_navigation_image)
    }

    override fun onBind(holder: ViewHolder, bean: ModeData.ListBean, position: Int) {
        // On tablets the title is set to 14dp; otherwise the size from the layout is kept.
        if (LanguageUtils.isTablet()) holder.navigationTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        holder.navigationTv.text = bean.title
        // An empty or null color leaves the current text color; a non-empty value must be a string
        // Color.parseColor accepts, such as "#FF8800", or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(bean.color)) holder.navigationTv.setTextColor(Color.parseColor(bean.color))
        ImageLoader.with(holder.itemView.context)
            .load(bean.imageNew)
            .placeholder(R.drawable.easyread_navigation_placeholder)
            .into(holder.navigationIv)
        ClickUtils.applyPressedViewScale(holder.itemView)
        holder.itemView.setOnClickListener {
            onItemClick(holder, bean, it)
        }
    }

    companion object {
        fun onItemClick(holder: ViewHolder, bean: ModeData.ListBean, view: View) {
            // The position is read when the tap happens, so it reflects the holder's current place
            // in the adapter rather than the position it had at bind time.
            EventBus.getDefault().post(NavigationEvent(holder.adapterPosition))
            EventTracker.trackEasyReadNav(0, bean.title)
        }
    }
}
