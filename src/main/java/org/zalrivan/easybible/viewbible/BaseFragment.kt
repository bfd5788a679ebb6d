package org.zalrivan.easybible.viewbible

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's plain fragments. A subclass either inflates its own view in onCreateView or
 * names its layout in getLayoutId(); once the view exists, onRootView, initView(view), initView()
 * and loadData() run in that order.
 */
abstract class BaseFragment : Fragment() {

    /** The layout to inflate; 0 leaves the view to the subclass's onCreateView. */
    open fun getLayoutId(): Int = 0

    open fun onRootView(rootView: View) {}

    open fun initView(view: View) {}

    open fun initView() {}

    open fun loadData() {}

    /** The page name that page statistics record. */
    open fun getPageName(): String = javaClass.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        return if (layoutId != 0) inflater.inflate(layoutId, container, false) else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onRootView(view)
        initView(view)
        initView()
        loadData()
    }

    /** Removes this fragment from the screen it was added to. */
    open fun dismiss() {
        if (isAdded) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
