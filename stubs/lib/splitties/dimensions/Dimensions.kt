/* Stand-in for splitties (splitties.*): a small replacement written for this app, with only the members the app calls. */
@file:JvmName("DimensionsKt")

package splitties.dimensions

import android.content.Context
import android.view.View

/** The value in dp as whole pixels of this context's screen. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** The value in dp as whole pixels of this context's screen. */
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

/** The value in dp as pixels of this context's screen. */
fun Context.dp(value: Int): Float = value * resources.displayMetrics.density

/** The value in dp as pixels of this context's screen. */
fun Context.dp(value: Float): Float = value * resources.displayMetrics.density

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Int = context.dip(value)

fun View.dp(value: Int): Float = context.dp(value)

fun View.dp(value: Float): Float = context.dp(value)
