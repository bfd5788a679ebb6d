package org.zalrivan.easybible.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.R
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.analytics.AppContextProvider
import com.blankj.utilcode.util.ActivityUtils
import org.zalrivan.easybible.app.App

/**
 * Two buffers: the main thread reuses one without locking, other threads share the second under a
 * lock.
 */
private val mainThreadAttrArray = IntArray(1)
private val cachedAttrArray = IntArray(1)

fun getDrawableFromAttr(@AttrRes attr: Int): Drawable {
    val context = AppContextProvider.getContext()

    val typedArray: TypedArray = if (Looper.myLooper() == Looper.getMainLooper()) {
        mainThreadAttrArray.apply { this[0] = attr }.run {
            context.obtainStyledAttributes(this)
        }
    } else {
        // The lock stops two background threads overwriting slot 0 before obtainStyledAttributes
        // reads it.
        synchronized(cachedAttrArray) {
            cachedAttrArray.apply { this[0] = attr }.run {
                context.obtainStyledAttributes(this)
            }
        }
    }

    // Throws if the theme attribute has no drawable; the TypedArray is recycled only after the
    // drawable is taken.
    return typedArray.getDrawable(typedArray.getIndex(0))!!.also {
        typedArray.recycle()
    }
}

fun getColor(@ColorRes colorRes: Int): Int = getColorWithContext(colorRes, null)

fun getColorWithContext(@ColorRes colorRes: Int, context: Context?): Int {
    // Falls back from the given context to the top activity and then the application, so
    // theme-dependent colors follow the top activity when there is one.
    val targetContext = context ?: ActivityUtils.getTopActivity() ?: App.instance
    return ContextCompat.getColor(targetContext, colorRes)
}

fun getDimension2(@DimenRes dimenRes: Int): Float {
    return resolveDimension(dimenRes)
}

fun resolveDimension(@DimenRes dimenRes: Int): Float {
    val context = ActivityUtils.getTopActivity() ?: App.instance
    return context.resources.getDimension(dimenRes)
}

fun getDrawable(@DrawableRes drawableRes: Int): Drawable =
        getDrawableWithContext(drawableRes, null)

fun getDrawableWithContext(@DrawableRes drawableRes: Int, context: Context?): Drawable {
    val targetContext: Context = context ?: ActivityUtils.getTopActivity() ?: App.instance

    // 适配了部分 theme 属性
    return if (drawableRes == R.attr.actionBarItemBackground ||
            drawableRes == R.attr.selectableItemBackground) {
        // These two are theme attributes, not drawable ids, so they are resolved through the theme
        // to a real resource id first.
        TypedValue().also { typedValue ->
            targetContext.theme.resolveAttribute(drawableRes, typedValue, true)
        }.run {
            AppCompatResources.getDrawable(targetContext, resourceId)!!
        }
    } else {
        AppCompatResources.getDrawable(targetContext, drawableRes)!!
    }
}

fun getDefaultFraction(): Float {
    return getFraction2(2131361793)
}

fun getFraction2(fractionRes: Int): Float {
    val context = ActivityUtils.getTopActivity() ?: App.instance
    // base and pbase of 1 return the raw fraction, e.g. 50% gives 0.5.
    return context.resources.getFraction(fractionRes, 1, 1)
}
