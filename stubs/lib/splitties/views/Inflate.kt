/* Stand-in for splitties (splitties.*): a small replacement written for this app, with only the members the app calls. */
@file:JvmName("InflateKt")

package splitties.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates the layout with this context, and gives its root as the expected view type. */
@Suppress("UNCHECKED_CAST")
fun <V : View> Context.inflate(layoutResId: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): V =
    LayoutInflater.from(this).inflate(layoutResId, parent, attachToRoot) as V

/** Inflates the layout with the context of this parent view. */
@Suppress("UNCHECKED_CAST")
fun <V : View> ViewGroup.inflate(layoutResId: Int, attachToRoot: Boolean = false): V =
    LayoutInflater.from(context).inflate(layoutResId, this, attachToRoot) as V
