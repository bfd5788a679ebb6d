/*
 * Wraps one row view and caches its child views by id in a SparseArray, so a recycled row calls
 * findViewById only once per id. The setter helpers all fetch through that cache and return this,
 * so calls can be chained. The nested ViewHolderCreator and the companion offer the same
 * non-attaching inflate under several names. All of them end in one LayoutInflater call that uses
 * the parent only for its layout params.
 */
package org.zalrivan.easybible.base.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import org.zalrivan.easybible.api.entity.BaseDataSource

/**
 * The holder of the project's adapters (BaseQuickAdapter, BaseListAdapter): keeps the views it
 * was asked for, and is a LayoutContainer, so Kotlin code reaches the row's views by their ids.
 */
open class BaseViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            // A missing id is cached as null, but null fails the check above, so it is looked up
            // again on the next call.
            views.put(viewId, view)
        }
        // The cast is not checked against T at this point, so asking for the wrong view type fails
        // only where the caller uses the result.
        return view as T
    }

    fun setText(@IdRes viewId: Int, value: CharSequence?): BaseViewHolder {
        getView<TextView>(viewId).text = value
        return this
    }

    fun setText(@IdRes viewId: Int, @StringRes strId: Int): BaseViewHolder {
        getView<TextView>(viewId).setText(strId)
        return this
    }

    fun setGone(@IdRes viewId: Int, gone: Boolean): BaseViewHolder {
        // GONE frees the view's space and the layout reflows. setVisible below uses INVISIBLE,
        // which keeps the space.
        getView<View>(viewId).visibility = if (gone) View.GONE else View.VISIBLE
        return this
    }

    fun setVisible(@IdRes viewId: Int, visible: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    fun setOnClickListener(@IdRes viewId: Int, listener: View.OnClickListener?): BaseViewHolder {
        getView<View>(viewId).setOnClickListener(listener)
        return this
    }

    /** Sets one listener on each of the views. */
    fun setOnClickListener(listener: View.OnClickListener?, @IdRes vararg viewIds: Int): BaseViewHolder {
        // An empty id list changes nothing. A null listener clears the click handler of each view.
        for (viewId in viewIds) {
            getView<View>(viewId).setOnClickListener(listener)
        }
        return this
    }

    /** Binds a row to its data; the holders of the home and list cards override it. */
    open fun onBindViewHolder(data: BaseDataSource?) {
    }

    /** Inflates a row layout into the parent's layout params, unattached. */
    object ViewHolderCreator {
        @JvmStatic
        fun inflate(@LayoutRes layoutRes: Int, parent: ViewGroup): View =
                LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

        /**
         * create gives the same result as inflate under another name.
         */
        @JvmStatic
        fun create(@LayoutRes layoutRes: Int, parent: ViewGroup): View = inflate(layoutRes, parent)
    }

    /**
     * The companion lets Java write BaseViewHolder.inflate(...) directly. All three of its
     * functions defer to ViewHolderCreator.inflate, so a change there changes them all.
     */
    companion object {
        @JvmStatic
        fun inflate(@LayoutRes layoutRes: Int, parent: ViewGroup): View = ViewHolderCreator.inflate(layoutRes, parent)

        @JvmStatic
        fun create(@LayoutRes layoutRes: Int, parent: ViewGroup): View = ViewHolderCreator.inflate(layoutRes, parent)

        @JvmStatic
        fun createView(@LayoutRes layoutRes: Int, parent: ViewGroup): View = ViewHolderCreator.inflate(layoutRes, parent)
    }
}
