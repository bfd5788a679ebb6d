/*
 * Shows a paged list of questions under a horizontal category strip, fetched page by page from one
 * home endpoint, with a category chip in the activity's toolbar that opens a search screen.
 * onCreateView builds the views and wires the refresh, load-more and retry listeners; onRefresh
 * sets page to 1 and calls loadHome. loadHome enqueues one tagged request whose callback updates
 * both adapters, the loading layout, the float button and the page counter. The fields page,
 * replaceData and expanded are shared between the callback, the listeners and the app bar
 * listener.
 */
package org.zalrivan.easybible.ask

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.NetworkUtils2
import app.analytics.ViewUtils

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import cn.callarel.nightmodel.NightModelManager

import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import decor.ListSpacingDecoration

import net.melsatia.ResultCallback

import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.api.entity.SafeAskResultData
import retrofit2.Callback
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.ask.adapter.AskListAdapter
import org.zalrivan.easybible.listener.AppBarStateChangeListener
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.util.DrawableTintUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.FloatAskButton
import org.zalrivan.easybible.view.LoadingLayout

import fragment.BaseRefreshFragment

import snap.EdgeSnapHelper

open class AskFragment : BaseRefreshFragment(), View.OnClickListener {

    @Suppress("PrivatePropertyName")
    companion object {
        /**
         * Passed to the retry listener created in onCreateView as its state argument.
         */
        const val DEFAULT_STATE = 0
    }

    @JvmField
    @BindView(R.id.refresh_layout)
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * Holds the next page to request: onRefresh sets it to 1 and a successful load adds one while
     * pages remain.
     */
    var page: Int = 0
    lateinit var unbinder: Unbinder
    @BindView(R.id.rv_list)
    lateinit var rvList: RecyclerView
    lateinit var adapter: AskListAdapter
    lateinit var categoryAdapter: CategoryListAdapter
    lateinit var floatAskButton: FloatAskButton
    lateinit var appBar: AppBarLayout
    @JvmField
    @BindView(R.id.loading_layout)
    var loadingLayout: LoadingLayout? = null

    /**
     * Set by appBarListener; pull-to-refresh is enabled only while this is true.
     */
    @JvmField
    var expanded: Boolean = true

    /**
     * Cancels by the same tag that loadHome registers its call under, so the two strings must stay
     * equal.
     */
    override fun cancelRequest() {
        ApiManager.getInstance().cancelCalls("getQAHome")
    }

    /**
     * replaceData is left as it is here, so results are merged into the list unless something set
     * replaceData to true first.
     */
    override fun onRefresh() {
        page = 1
        loadHome()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ask, container, false)
        unbinder = ButterKnife.bind(this, view)
        // If the fragment has no activity, floatAskButton and appBar stay uninitialized, and
        // updateFloatButton would then fail on its lateinit access.
        activity?.let {
            floatAskButton = it.findViewById(R.id.float_ask)
            val tvCategory = it.findViewById<TextView>(R.id.tv_category)
            tvCategory.setOnClickListener(this)
            // Used as the top and bottom inset of both toolbar icons on API 23 and above.
            val padding644 = SizeUtils.dp2px(6f)
            val drawableLeft: Drawable
            val drawableRight: Drawable?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val drawable = ResourceUtils.getDrawableWithContext(R.drawable.ic_category, null)!!.mutate()
                drawableLeft =
                    InsetDrawable(drawable, 0, padding644, 0, padding644)
            } else {
                drawableLeft =
                    ResourceUtils.getDrawableWithContext(R.drawable.ic_category, null)!!.mutate()
            }
            DrawableTintUtils.applyTint(
                drawableLeft,
                ResourceUtils.getColorWithContext(R.color.colorPrimary, null)
            )

            // A mic icon is added on the right only when some activity can handle speech
            // recognition; with none, the right drawable is null.
            val packageManager = requireContext().packageManager
            val activities =
                packageManager.queryIntentActivities(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0)
            if (activities.size != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val drawable = ResourceUtils.getDrawableWithContext(R.drawable.ic_mic, null)!!.mutate()
                    drawableRight =
                        InsetDrawable(drawable, 0, padding644, 0, padding644)
                } else {
                    drawableRight =
                        ResourceUtils.getDrawableWithContext(R.drawable.ic_mic, null)!!.mutate()
                }
                DrawableTintUtils.applyTint(
                    drawableRight,
                    ResourceUtils.getColorWithContext(R.color.colorPrimary, null)
                )
            } else {
                drawableRight = null
            }
            ViewUtils.setLeftRightDrawables(tvCategory, drawableLeft, drawableRight)
            appBar = it.findViewById(R.id.app_bar)
            appBar.addOnOffsetChangedListener(appBarListener)
            // The theme callback gets the same drawable instances that were set on tvCategory.
            NightModelManager.observe(it, ThemeAdapterCallback(this, drawableLeft, drawableRight))
        }

        // Cleared so the first results are merged into the adapter instead of replacing it.
        replaceData = false
        adapter = AskListAdapter()
        // The header is inflated against rvList's parent, is not attached, and is then added to
        // the adapter, so the category strip scrolls with the list.
        val header = layoutInflater.inflate(R.layout.ask_home_header, rvList.parent as ViewGroup, false)
        val rvCategory = header.findViewById<RecyclerView>(R.id.rv_category)
        rvCategory.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val snapHelper = EdgeSnapHelper(Gravity.START)
        snapHelper.snapLastItem = true
        snapHelper.attachToRecyclerView(rvCategory)
        categoryAdapter = CategoryListAdapter()
        rvCategory.adapter = categoryAdapter
        val spacing: Int
        // Category items are spaced 12dp apart on tablets and 8dp apart elsewhere.
        if (App.instance.isTablet) {
            spacing = DensityUtils.dpToPx(12f)
        } else {
            spacing = DensityUtils.dpToPx(8f)
        }
        rvCategory.addItemDecoration(ListSpacingDecoration(spacing))
        adapter.addHeaderView(header)
        rvList.adapter = adapter

        refreshLayout!!.setOnRefreshListener(AskFragmentRefreshListener(this))
        refreshLayout!!.setOnLoadMoreListener(SearchRefreshListener(this))
        // Refresh stays off until appBarListener reports a fully expanded app bar.
        refreshLayout!!.setEnableRefresh(false)

        loadingLayout!!.setRetryClickListener(AskClickListener(this, DEFAULT_STATE))
        loadingLayout!!.showErrorChild()
        return view
    }

    @JvmField
    var replaceData = false

    override fun onDestroyView() {
        super.onDestroyView()
        // ButterKnife unbinding nulls the @BindView fields, which is why the callbacks check
        // refreshLayout for null.
        unbinder.unbind()
    }

    /**
     * Requests the current page and registers the call under "getQAHome". The callback either
     * shows an error state or merges the results and advances paging.
     */
    fun loadHome() {
        val apiManager = ApiManager.getInstance()
        val resultCallback = object : ResultCallback() {

            override fun showError(t: String) {
                // The early return below stops UI updates after the view has been unbound.
                dataLoaded = false
                if (refreshLayout == null) {
                    return
                }
                if (replaceData) {
                    replaceData = false
                }
                // With rows already present, the list stays visible; otherwise the offline child
                // is shown when there is no network, and the content child when there is.
                if (adapter.haveData()) {
                    loadingLayout?.showExtraChildren()
                    updateFloatButton()
                } else if (!NetworkUtils2.isConnected()) {
                    loadingLayout?.showOfflineChild()
                    updateFloatButton()
                } else {
                    loadingLayout?.showContentChild()
                    updateFloatButton()
                }
                if (refreshLayout != null) {
                    // Both spinners are stopped, since either a refresh or a load-more may have
                    // started this request.
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                }
            }

            override fun showResult(bean: Any?) {
                val safeBean = bean as SafeAskResultData
                // Any status other than 1 is handled like a failure: the list is kept if it has
                // rows, and the paging state is not changed.
                if (safeBean.status != 1) {
                    if (adapter.haveData()) {
                        loadingLayout!!.showExtraChildren()
                    } else {
                        dataLoaded = false
                        loadingLayout!!.showContentChild()
                    }
                    updateFloatButton()
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                } else {
                    loadingLayout!!.showExtraChildren()
                    updateFloatButton()
                    val categoryList = safeBean.categoryList
                    // A null or empty category list keeps the categories already shown.
                    if (categoryList != null && categoryList.size > 0) {
                        categoryAdapter.setData(categoryList)
                        categoryAdapter.notifyDataSetChanged()
                    }
                    val askList = safeBean.getAskList()?.toMutableList()
                    if (askList != null && askList.size > 0) {
                        // replaceData swaps in the whole list. Otherwise each incoming item equal
                        // to any row already shown is dropped before appending. For example, rows
                        // [A, B] and a response [B, C] append only C. Duplicates within the
                        // response itself are not checked.
                        if (replaceData) {
                            adapter.setData(askList)
                            replaceData = false
                        } else {
                            val old = adapter.data
                            val oldSize = old.size
                            val iterator = askList.iterator()
                            while (iterator.hasNext()) {
                                val i = iterator.next()
                                for (pos in oldSize - 1 downTo 0) {
                                    if (i.equals(old[pos])) {
                                        iterator.remove()
                                        break
                                    }
                                }
                            }
                            adapter.addArticles(askList)
                        }
                    }
                    adapter.notifyDataSetChanged()
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                    // With page 1 and totalPage 3, page becomes 2 and load-more stays on. Once
                    // page reaches totalPage, load-more is closed with no more data.
                    if (page < safeBean.totalPage) {
                        page += 1
                        refreshLayout!!.setNoMoreData(false)
                        refreshLayout!!.setEnableLoadMore(true)
                    } else {
                        refreshLayout!!.finishLoadMoreWithNoMoreData()
                        refreshLayout!!.setEnableLoadMore(false)
                    }
                }
            }
        }
        val call = apiManager.service.getQaHome(page)
        apiManager.registerCall("getQAHome", call)
        @Suppress("UNCHECKED_CAST")
        call.enqueue(resultCallback as Callback<BaseModel<SafeAskResultData>>)
    }

    /**
     * The button is shown only while the fragment is user-visible and every child of the loading
     * layout is hidden.
     */
    fun updateFloatButton() {
        if (userVisible && loadingLayout != null && loadingLayout!!.isAllChildrenHidden) {
            floatAskButton.show()
        } else {
            floatAskButton.hide()
        }
    }

    val appBarListener = object : AppBarStateChangeListener() {
        // Only EXPANDED sets expanded to true; COLLAPSED and every in-between state set it to
        // false.
        override fun onStateChanged(state: AppBarStateChangeListener.State) {
            if (state == AppBarStateChangeListener.State.EXPANDED) {
                expanded = true
            } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                expanded = false
            } else {
                expanded = false
            }
            if (refreshLayout != null) {
                refreshLayout!!.setEnableRefresh(expanded)
            }
        }
    }

    /**
     * The whole chip, including the mic icon, opens the search screen.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_category) {
            val context = v.context
            context.startActivity(Intent(context, AskSearchActivity::class.java))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The guards cover configuration changes that arrive before onCreateView has created the
        // adapters.
        if (this::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
        if (this::categoryAdapter.isInitialized) {
            categoryAdapter.configurationChanged()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before the view exists, so it waits for viewPrepared, an activity and
        // the float button.
        if (viewPrepared && activity != null && this::floatAskButton.isInitialized) {
            updateFloatButton()
        }
    }
}
