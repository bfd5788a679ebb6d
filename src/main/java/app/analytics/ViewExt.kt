/*
 * Kotlin extensions for views, fragments, lists and text, which Java code calls through the class
 * ViewExt. Most of them hand the work to ViewUtils, LocaleUtilKt or StringResources; the rest are
 * small platform calls. sortMarkers orders markers by time, newest first; the descending order
 * turns the nulls-first comparator around, so markers without a time end up last.
 */
@file:JvmName("ViewExt")

package app.analytics

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.util.ChildAttachStateListener

/** GONE when [gone], else VISIBLE. */
fun View.setGone(gone: Boolean = true) = ViewUtils.setGone(this, gone)

/** VISIBLE. */
fun View.setVisible() {
    visibility = View.VISIBLE
}

/** VISIBLE (same as [setVisible]). */
fun View.show() = setVisible()

/** Whether the view is VISIBLE. */
fun View.isViewVisible(): Boolean = ViewUtils.isViewVisible(this)

/** VISIBLE when [visible], else INVISIBLE. */
fun View.setVisibleOrInvisible(visible: Boolean) = ViewUtils.setVisibleOrInvisible(this, visible)

/** The string [id] in the app's language (from [context] when given). */
fun getString(id: Int, context: Context?): String = StringResources.getString(id, context)

/** A plural string for [count], with [count] as its format argument. */
fun Context.getQuantityString(id: Int, count: Int): String =
    resources.getQuantityString(id, count, count)

/** Leaves this fragment: pops it from its back stack, or finishes the activity when it is the last. */
fun Fragment.navigateBack() {
    val manager = parentFragmentManager
    // With an empty back stack the fragment is the activity's root, so the whole activity closes.
    if (manager.backStackEntryCount > 0) {
        // popBackStack only queues the pop; the fragment leaves when the manager runs its pending
        // transactions.
        manager.popBackStack()
    } else {
        // When the fragment has no activity, nothing is finished.
        activity?.finish()
    }
}

fun RecyclerView.disableItemAnimations() = ViewUtils.disableItemAnimations(this)

/** Calls [onItemVisible] with the holder of each child view attached to the list. */
fun RecyclerView.observeChildAttach(onItemVisible: (RecyclerView.ViewHolder) -> Unit) =
    addOnChildAttachStateChangeListener(ChildAttachStateListener({ onItemVisible(getChildViewHolder(it)) }, null))

/** Shares this text through the share dialog. */
fun String.shareText() = ViewUtils.shareText(text = this)

/** Sets the text, with the Myanmar font and conversion when [isMyanmar]. */
fun TextView.applyTextWithLocale(text: String, isMyanmar: Boolean) =
    LocaleUtilKt.setTextWithFont(this, text, isMyanmar)

/**
 * Does the same as applyTextWithLocale.
 */
fun TextView.applyLocaleFont(text: String, isMyanmar: Boolean) =
    LocaleUtilKt.setTextWithFont(this, text, isMyanmar)

/** A short bounce of the icon, e.g. after it was tapped. */
fun animatePulse(imageView: ImageView) = LocaleUtilKt.animatePulse(imageView)

/** Display name of a language tag such as "zh-TW", in its own language. */
fun String.getLocaleLabel(): String = LocaleUtilKt.getDisplayLanguageName(this)

/** Pixels for [dp] density-independent pixels. */
fun Context.dip(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

/**
 * The receiver is not used; the answer comes from App.instance.
 */
fun Context.isTabletDevice(): Boolean = App.instance.isTablet()

/** Turns the activity to [orientation] (an ActivityInfo.SCREEN_ORIENTATION_* value). */
fun Activity.rotate(orientation: Int) {
    // The orientation is set only when it differs, so an activity that is already in it is not
    // asked again.
    if (requestedOrientation != orientation) {
        requestedOrientation = orientation
    }
}

/** Runs [action] on the view's thread once it is attached and laid out. */
fun View.runOnView(action: Runnable) {
    // post queues the action on the main thread; on a view that is not attached, it waits until
    // the view is attached.
    post(action)
}

fun logDebug(message: String) {
    // All debug messages share the tag EasyBible.
    Log.d("EasyBible", message)
}


/** Markers newest first (by their time); markers without a time go last. */
fun List<Marker>.sortMarkers(): ArrayList<Marker> =
    ArrayList(sortedWith(compareByDescending<Marker, java.util.Date?>(nullsFirst()) { it.time }))
