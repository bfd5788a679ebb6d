/*
 * Loads the Android guide list from the API and shows it as tappable rows ordered by each entry's
 * order value. onCreate sets the layout, points the loading layout's retry at doData and starts
 * the first load. doData runs the request through onStart, loader and then onSuccess or onError,
 * switching the loading layout's child in each. On status "1" the list is sorted, the adapter is
 * built on first use and the list is submitted.
 */
package org.zalrivan.easybible.more

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import extensions.setTopMargin
import kotlinx.android.synthetic.main.activity_use_help.*
import remote.request
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.GuideModel
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class UseHelpActivity : BaseActivity() {
    override fun getPageTitle(): String =
        "使用帮助列表页"

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinding reruns convert, so the tablet margins are applied again after a configuration
        // change; before the first successful load the adapter is null and the safe call skips it.
        findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_use_help)

        loading_layout.retryClickListener = View.OnClickListener { doData() }
        doData()
    }

    fun doData() {
        request<GuideModel, BaseModel<GuideModel>> {
            onStart = {
                loading_layout.showErrorChild()
            }
            loader = {
                ApiManager.getService().getGuide("android")
            }
            onSuccess = {
                if (it.status == "1") {
                    loading_layout.showExtraChildren()
                    it.list.apply {
                        // Lists of zero or one entry are left as they are; otherwise entries sort
                        // ascending by order, so orders 3, 1, 2 come out as 1, 2, 3.
                        if (size > 1) {
                            sortWith(Comparator { o1, o2 -> compareValues(o1.order, o2.order) })
                        }
                    }
                    // The adapter is created once and reused on later loads
                    if (rv_list.adapter == null) {
                        rv_list.adapter = object : BaseListAdapter<GuideModel.ListBean>() {
                            override fun getItemLayoutId(): Int = R.layout.item_usehelp_list

                            override fun convert(holder: BaseViewHolder, item: GuideModel.ListBean) {
                                holder.containerView.findViewById<TextView>(R.id.tv_title).text = item.title
                                holder.itemView.setOnClickListener(UseHelpClickListener(0, this@UseHelpActivity, item))
                                // On tablets the default margin dimension, truncated to whole
                                // pixels, becomes the top margin of both the title and the line
                                // view.
                                if (App.instance.isTablet()) {
                                    ResourceUtils.resolveDimension(R.dimen.margin_default).toInt().run {
                                        setTopMargin(this, holder.containerView.findViewById<TextView>(R.id.tv_title))
                                        setTopMargin(this, holder.containerView.findViewById<View>(R.id.line))
                                    }
                                }
                            }
                        }
                    }
                    // The cast matches the adapter set above, because the property is typed only
                    // as a general adapter.
                    @Suppress("UNCHECKED_CAST")
                    (rv_list.adapter as BaseListAdapter<GuideModel.ListBean>).submitList(it.list)
                } else {
                    loading_layout.showContentChild()
                }
            }
            // Both error arguments are ignored; the loading layout chooses its view from the
            // network state.
            onError = { _, _ ->
                loading_layout.showByNetworkState()
            }
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
