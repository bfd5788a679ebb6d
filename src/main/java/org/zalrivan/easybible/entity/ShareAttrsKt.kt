@file:JvmName("ShareAttrsKt")

package org.zalrivan.easybible.entity

import android.view.View
import com.blankj.utilcode.util.SizeUtils
/**
 * Screen position and size of this view, with a corner radius of SizeUtils.dp2px(16f).
 */
val View.shareAttrs : ShareAttrs get() {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return ShareAttrs(id, location[0], location[1], width, height, SizeUtils.dp2px(16f))
}
