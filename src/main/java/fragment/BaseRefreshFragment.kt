/*
 * Gates a subclass's first data load on three flags that different lifecycle calls set: the view
 * exists, the page is visible to the user, and the load has not yet started. onViewCreated,
 * setUserVisibleHint and onResume update the flags, and lazyLoad starts the load only once all
 * three agree. onDestroyView clears the flags and cancels the request.
 */
package fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Base of the paged list fragments that load their data lazily: the first load starts once the
 * view exists and the page is visible to the user and resumed, and again after dataLoaded is reset (as the
 * subclasses do on an error). A pending request is cancelled when the view goes away.
 */
abstract class BaseRefreshFragment : Fragment() {

    /** True once the data load for the current view has been started. */
    @JvmField
    var dataLoaded = false

    /** Whether the page is the one the user sees (from setUserVisibleHint). */
    @JvmField
    var userVisible = false

    /** True between onViewCreated and onDestroyView. */
    @JvmField
    var viewPrepared = false

    /** Cancels the subclass's running request; called when the view is destroyed. */
    open fun cancelRequest() {
    }

    /** Reloads from the first page. */
    open fun onRefresh() {
    }

    /** Called right before fetchData when the lazy load starts. */
    open fun onPrepareLoad() {
    }

    /** Loads the data; by default a refresh from the first page. */
    open fun fetchData() {
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPrepared = true
        // The hint may have been set before the view existed; copying it here keeps the flag
        // current, and onResume then starts the load.
        userVisible = userVisibleHint
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        lazyLoad()
    }

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    /** Starts the load once: the view must exist, the page be visible and not loaded yet. */
    fun lazyLoad() {
        if (viewPrepared && userVisible && !dataLoaded) {
            // The flag is set before fetchData so that a second lazyLoad during the load, for
            // example from onResume, does not start another one.
            dataLoaded = true
            onPrepareLoad()
            fetchData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewPrepared = false
        // Reset so that a recreated view loads its data again.
        dataLoaded = false
        cancelRequest()
    }
}
