/*
 * Makes a fragment's view either from a layout id or from a subclass's own onCreateView. Once the
 * framework reports the view created, it sets the isViewInitialized flag and runs the subclass
 * hooks in a fixed order; the flag is cleared again when the view is destroyed. dismiss() removes
 * the fragment through its parent manager.
 */
package org.zalrivan.easybible.viewbible

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.zalrivan.easybible.app.App

/**
 * Base of the app's plain fragments. A subclass either inflates its own view in onCreateView or
 * names its layout in getLayoutId(); once the view exists, onRootView, initView(view),
 * onViewCreated(view) and loadData() run in that order.
 */
abstract class BaseFragment : Fragment() {

    /** True from the moment this fragment's view exists until it is destroyed. */
    var isViewInitialized = false
        /**
         * Only the view lifecycle callbacks below change this flag.
         */
        private set

    /** Whether the app lays itself out for a tablet. */
    val isTablet: Boolean
        get() = App.instance.isTablet()

    /** The layout to inflate; 0 leaves the view to the subclass's onCreateView. */
    open fun getLayoutId(): Int = 0

    open fun onRootView(rootView: View) {}

    open fun initView(view: View) {}

    /** Runs once the view exists, after initView(view). */
    open fun onViewCreated(view: View) {}

    open fun loadData() {}

    /** The page name that page statistics record. */
    open fun getPageName(): String = javaClass.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        // With 0 and no override, the default Fragment onCreateView returns null, so no view is
        // made and none of the hooks ever run.
        return if (layoutId != 0) inflater.inflate(layoutId, container, false) else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is set before the hooks, so they already see it as true.
        isViewInitialized = true
        onRootView(view)
        initView(view)
        // This is the one-argument hook declared here, not the framework's two-argument callback,
        // so subclasses do not need to call super.
        onViewCreated(view)
        loadData()
    }

    override fun onDestroyView() {
        // The flag is cleared before super, so nothing that runs during teardown sees it as true.
        isViewInitialized = false
        super.onDestroyView()
    }

    /** Removes this fragment from the screen it was added to. */
    open fun dismiss() {
        // getParentFragmentManager throws when the fragment is not attached, hence the isAdded
        // check.
        if (isAdded) {
            // commitAllowingStateLoss lets the removal go through even after state was saved,
            // accepting that it may not survive a restore.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
