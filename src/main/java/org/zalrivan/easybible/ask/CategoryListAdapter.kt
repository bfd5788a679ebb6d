/*
 * Binds the question categories into fixed-width grid cells, each with a title and an icon loaded
 * through ImageLoader. The cell width depends on whether the device is a tablet. A tap opens the
 * category's question list when the network is connected and logs an analytics event. The attached
 * RecyclerView is remembered so configurationChanged can reapply its padding and rebind every
 * cell.
 */
package org.zalrivan.easybible.ask

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ErrorReportSender
import app.analytics.NetworkUtils2
import app.analytics.ToastHelper
import app.analytics.ViewUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import org.zalrivan.easybible.easyread.viewholder.ItemViewHolder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.AskResultData
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.ImageLoader
import org.zalrivan.easybible.base.adapter.BaseItemAdapter
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.LanguageHelper

open class CategoryListAdapter : BaseItemAdapter<AskResultData.CategoryBean, ItemViewHolder>(R.layout.item_ask_category_list) {
    /**
     * Null until the adapter is attached; configurationChanged then only rebinds.
     */
    private var recyclerView: RecyclerView? = null

    fun configurationChanged() {
        recyclerView?.apply {
            ViewUtils.setPadding(ResourceUtils.getDimension2(R.dimen.dp_eight).toInt(), this)
        }
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBind(holder: ItemViewHolder, item: AskResultData.CategoryBean, position: Int) {
        holder.setText(R.id.tv_title, item.title)

        if (App.instance.isTablet()) {
            // Tablet cells split the content width minus 128dp across four columns. E.g. 1280px
            // content at density 2 gives (1280 − 256) / 4 = 256px. Phones split the screen minus
            // 96dp across two columns, so 1080px at density 3 gives (1080 − 288) / 2 = 396px.
            holder.itemView.layoutParams.width = (DensityUtils.getContentWidth() - SizeUtils.dp2px(128f)) / 4
        } else {
            holder.itemView.layoutParams.width =
                (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(96f)) / 2

        }



        // The title is slightly dimmed in night mode.
        if (ErrorReportSender.isNightMode()) {
            holder.getView<View>(R.id.tv_title).alpha = 0.9f
        }

        ViewUtils.prepareImageView(holder.getView(R.id.iv_icon))
        ImageLoader.with(holder.itemView.context).load(item.imageNew).placeholder(R.drawable.iv_ask_place_holder)
            .into(holder.getView<android.widget.ImageView>(R.id.iv_icon))
        holder.itemView.setOnClickListener {
            // When offline a toast is shown and the handler returns before logging, so only opened
            // categories are logged.
            if (NetworkUtils2.isConnected()) {
                AskListActivity.start(
                    holder.itemView.context,
                    item.category,
                    item.title)
            } else {
                    ToastHelper.showToast(LanguageHelper.getString(R.string.common_network_un_available))
                return@setOnClickListener
            }
            // Logs the current language and the category title with each successful tap.
            App.instance.firebaseAnalytics.logEvent("问答点击分类", bundleOf("语言" to LanguageHelper.getLanguage(), "分类" to item.title))
        }
    }
}
