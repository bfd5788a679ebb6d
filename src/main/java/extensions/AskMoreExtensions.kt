/*
 * View and text helpers for the screens: inflating rows, setting margins and padding, fading views
 * in and out, applying the reader's text settings, loading images and cleaning server text. Most
 * are one-line forwards to project utilities such as ReadSettings, ResourceUtils and ViewUtils,
 * under shorter names. Each margin helper edits the view's MarginLayoutParams in place and assigns
 * them back, which asks the view for a new layout. Views whose params carry no margins are left
 * alone.
 */
package extensions

import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.analytics.ErrorReportSender
import app.analytics.NetworkUtils2
import app.analytics.ViewUtils
import com.bumptech.glide.Glide
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.util.ResourceUtils

/** Inflates layoutResId into this parent without attaching it. */
infix fun ViewGroup.inflate(layoutResId: Int): View =
    LayoutInflater.from(context).inflate(layoutResId, this, false)

/** Inflates layoutResId with the context's inflater, without a parent. */
fun inflateView(layoutResId: Int, context: Context): View =
    LayoutInflater.from(context).inflate(layoutResId, null, false)

/** Sets the top margin only when the view has margin layout params. */
fun View.updateMarginTop(margin: Int) {
    // The as? cast gives null for params without margins, so the call then does nothing.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = margin
    // Assigning the params back makes the view request a new layout; editing the field alone would
    // wait for some later layout.
    layoutParams = params
}

fun View.setTopMargin(margin: Int) = updateMarginTop(margin)

fun setTopMargin(margin: Int, view: View) = view.updateMarginTop(margin)

fun View.setMarginStart(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    // MarginLayoutParamsCompat sets the start margin, which lies on the right in a right-to-left
    // layout.
    MarginLayoutParamsCompat.setMarginStart(params, margin)
    layoutParams = params
}

fun View.setPaddingStart(padding: Int) {
    // Relative padding follows the layout direction, so the end side is read back with
    // getPaddingEnd to keep it unchanged.
    ViewCompat.setPaddingRelative(this, padding, paddingTop, ViewCompat.getPaddingEnd(this), paddingBottom)
}

/**
 * Shows the view with a 200 ms fade and scale from nothing (visible true), or hides it the same
 * way backwards.
 */
fun View.animateVisible(visible: Boolean) {
    val from = if (visible) 0f else 1f
    val to = if (visible) 1f else 0f
    // The view is made visible before the animation starts so that the growth from 0 can be seen;
    // when hiding, visibility is left as it is and the view ends at alpha and scale 0.
    if (visible) {
        visibility = View.VISIBLE
    }
    ValueAnimator.ofFloat(from, to).apply {
        duration = 200
        addUpdateListener {
            val value = it.animatedValue as Float
            // Alpha and both scales take the same value, so 0.5 gives a half-transparent view at
            // half size.
            alpha = value
            scaleX = value
            scaleY = value
        }
    }.start()
}

/** Text size in pixels. */
fun TextView.applyTextSize(sizePx: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
}

/** Applies the reading settings' font size (sp), and line spacing to body text. */
fun TextView.applyContentTextSize() {
    // The size is in sp so the system font scale also applies; lineSpacing is a multiplier, with
    // no extra pixels added.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, ReadSettings.fontSize.toFloat())
    setLineSpacing(0f, ReadSettings.lineSpacing)
}

/** Gives a text view the reading settings again (after they changed). */
fun resetTextStyle(textView: TextView) = textView.applyContentTextSize()

/** Whether the device is online; usable inside any fragment. */
fun Fragment.isNetworkConnected(): Boolean = NetworkUtils2.isConnected()

/** The path piece that picks the image set made for this kind of device. */
fun imageDensityDir(): String = ErrorReportSender.getDeviceLayoutPrefix()

fun ImageView.loadImage(url: String, placeholderResId: Int? = null) {
    // Glide.with(this) ties the load to the view's lifecycle, and into(this) replaces any earlier
    // request on the same view.
    val request = Glide.with(this).load(url)
    (if (placeholderResId != null) request.placeholder(placeholderResId) else request).into(this)
}

/** Clears what a recycled image view still shows before a new image loads. */
fun ImageView.prepareForLoad() = ViewUtils.prepareImageView(this)

/** Trims white space, full-width spaces included, at both ends. */
fun String.matchTrim(): String = trim { it.isWhitespace() || it == '\u3000' || it == '\uFEFF' }

/** The string of resId in the app's current language. */
fun resString(resId: Int, context: Context?): String = ResourceUtils.getString(resId, context)

fun Context.showToast(resId: Int) {
    // The application context keeps the toast from holding on to an activity; the text is still
    // looked up through ResourceUtils with this context.
    Toast.makeText(applicationContext, ResourceUtils.getString(resId, this), Toast.LENGTH_SHORT).show()
}

/**
 * Readies server HTML for rendering: null becomes empty, carriage returns and byte-order marks go,
 * and white space at both ends is trimmed.
 */
fun prepareHtml(content: String?): String =
    content.orEmpty().replace("\r", "").replace("\uFEFF", "").matchTrim()
