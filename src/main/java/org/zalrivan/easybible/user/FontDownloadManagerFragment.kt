/*
 * Shows the fonts that are being downloaded or are already downloaded. The list is fed to a
 * FontDownloadAdapter from the pending-and-downloaded query of a FontViewModel. Views are looked
 * up once by id and kept in a map until the view is destroyed. On creation, the loading layout
 * shows its error child when FontDownloadManager has no downloading fonts, and its extra children
 * otherwise. On a tablet configuration change, the list is redrawn and the adapter's more menu is
 * dismissed.
 */
package org.zalrivan.easybible.user

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ViewUtils
import app.font.FontViewModel
import app.font.FontDaoImpl
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.util.font.FontDownloadManager
import org.zalrivan.easybible.view.LoadingLayout
import org.zalrivan.easybible.viewbible.BaseFragment

class FontDownloadManagerFragment : BaseFragment() {

    /**
     * Maps view id to view. It is cleared in onDestroyView so that no view from a destroyed layout
     * is returned after the view is recreated.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {

        const val DEFAULT_FLAG = 0

    }


    /**
     * Returns the cached view, or looks it up in the current root view and caches it. When there
     * is no root view or no match, it returns null and caches nothing.
     */
    fun getCachedView(viewRes: Int): View? {
        return viewCache[viewRes] ?: view?.findViewById<View>(viewRes)?.let {
            viewCache[viewRes] = it;
            it
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (App.instance.isTablet) {
            (getCachedView(R.id.rv_list) as RecyclerView).adapter?.notifyDataSetChanged()
            fontAdapter.moreMenu?.dismiss(true)
        }
    }


    val fontAdapter = FontDownloadAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_download_list, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * These strings are read once, when the fragment object is constructed, not each time the view
     * is created.
     */
    val fontTitle = ResourceUtils.getString(R.string.download_downloaded, null)
    val fontHint = ResourceUtils.getString(R.string.download_downloading, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (FontDownloadManager.downloadingFonts.isEmpty()) {
            (getCachedView(R.id.loading_layout) as LoadingLayout).showErrorChild()
        } else {
            (getCachedView(R.id.loading_layout) as LoadingLayout).showExtraChildren()
        }
        fontAdapter.emptyStateListener = FontDownloadFragmentInitView1(this)
        ViewUtils.setupRecyclerView(getCachedView(R.id.rv_list) as RecyclerView)
        (getCachedView(R.id.rv_list) as RecyclerView).adapter = fontAdapter
        // This replaces the listener set before the adapter was attached, so
        // FontDownloadFragmentInitView2 is the one that stays in effect.
        fontAdapter.emptyStateListener = FontDownloadFragmentInitView2(this)


        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment lives.
        val fontViewModel = ViewModelProvider(this).get(FontViewModel::class.java)


        // Fonts that are pending or downloaded, observed while this fragment is alive
        (fontViewModel.repository.fontDao as FontDaoImpl).getPendingAndDownloadedFonts().observe(this, FontListObserver(this))
    }
 }
