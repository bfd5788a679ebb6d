/*
 * Extension helpers that find the Activity behind a Context or View and keep one AdaptHolder per
 * activity. The holder is created lazily, and at that point a ConfigChangeView is attached to the
 * decor view.
 */
@file:JvmName("ScreenAdaptKt")

package org.lorsavan.screenadapt

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import adapt.AdaptHolder
import java.util.WeakHashMap

/**
 * Weak keys let a destroyed activity be collected; ViewDetachListener also removes the entry when
 * the hidden view leaves the window.
 */
internal val screenAdaptMap = WeakHashMap<Activity, AdaptHolder>()

fun Activity.applyScreenAdapt(block: (AdaptHolder) -> Unit) = block(getScreenAdapt())

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity appears, and returns null
 * for contexts that wrap none.
 */
fun Context.getActivity(): Activity? {
    if (this is Activity) return this
    var c = this
    while (c is ContextWrapper) {
        if (c is Activity) {
            return c
        }
        c = c.baseContext
    }
    return null
}

fun View.getActivity() = context.getActivity()

fun Activity.getScreenAdapt(): AdaptHolder {
    if (screenAdaptMap[this] == null) {
        screenAdaptMap[this] = AdaptHolder()
        val rootView = window.decorView as ViewGroup
        // A hidden child of the decor view reports configuration changes
        if (!rootView.children.any { it is ConfigChangeView })
            rootView.addView(
                ConfigChangeView(this),
                0,
                ViewGroup.LayoutParams(0, 0)
            )
    }
    return screenAdaptMap[this]!!
}
