/*
 * Builds toast views from layout_toast and shows them through the ToastUtils default maker. Every
 * public show method goes through createToastView. Plain messages get the info icon and a short
 * duration, while success messages get the done icon and keep the maker's own duration. The two
 * coroutine helpers only forward to the Kotlin intrinsics.
 */
@file:Suppress("UNCHECKED_CAST")

package app.analytics

import android.os.Build
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.ViewCompatUtils

open class ToastHelper {

    companion object {
        @JvmField
        val INSTANCE: ToastHelper = ToastHelper()

        /** Builds a not yet started continuation that runs [block] on [receiver]. */
        @JvmStatic
        fun <R, T> createCoroutineUnintercepted(
            block: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>
        ): Continuation<Unit> = block.createCoroutineUnintercepted(receiver, completion)

        /** Returns the intercepted form of [continuation] when it has one. */
        @JvmStatic
        fun <T> intercepted(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()

        /**
         * Returns null when inflation yields nothing, and every caller then shows no toast. The !!
         * throws if the layout has no tv_content.
         */
        @JvmStatic
        fun createToastView(
            msg: CharSequence,
            withIcon: Boolean
        ): View? {
            val root = ViewInflater.inflate(
                R.layout.layout_toast, null
            ) ?: return null
            root.findViewById<TextView>(R.id.tv_content)!!.apply {
                typeface = FontUtils.getTypeface()
                text = msg
                val icon = if (withIcon) R.drawable.ic_toast_done else R.drawable.ic_toast_info

                ResourceUtils.getDrawableWithContext(icon, null)
                    .apply {
                        // The icon is a 20dp square, so at density 2.0 both sides are 40 px. The
                        // bounds are set here because setCompoundDrawables draws the drawable at
                        // the bounds it is given.
                        setBounds(
                            0,
                            0,
                            (context.resources.displayMetrics.density * 20f).toInt(),
                            (20f * context.resources.displayMetrics.density).toInt()
                        )
                    }
                    .also {
                        // From API 17 the icon goes on the start edge, which follows layout
                        // direction; older versions put it on the left.
                        if (Build.VERSION.SDK_INT >= 17) {
                            ViewCompatUtils.setStartDrawable(this, it)
                        } else
                            setCompoundDrawables(it, null, null, null)
                    }

                // On tablets the text width is capped at 344dp; on other devices maxWidth is left
                // as the layout sets it.
                if (App.instance.isTablet())
                    maxWidth = SizeUtils.dp2px(344f)
            }
            return root
        }

        @JvmStatic
        fun showToastById(id: Int) {
            val view = createToastView(StringResources.getString(id, null), false)
            if (view != null) {
                ToastUtils.getDefaultMaker()
                    .apply {
                        // A plain toast is always short; the icon toast keeps the maker's length.
                        setDurationIsLong(false)
                        show(view)
                    }
            }
        }

        @JvmStatic
        fun showToast(msg: CharSequence) {
            val view = createToastView(msg, false)
            if (view != null) {
                ToastUtils.getDefaultMaker()
                    .apply {
                        setDurationIsLong(false)
                        show(view)
                    }
            }
        }

        @JvmStatic
        fun showToastWithIcon(msg: CharSequence) {
            val view = createToastView(msg, true)
            if (view != null) {
                ToastUtils.getDefaultMaker()
                    .apply { show(view) }
            }
        }

        /**
         * show, showMessage and showError all produce the same short plain toast; only showSuccess
         * adds the done icon.
         */
        @JvmStatic
        fun show(msg: String) = showToast(msg)

        @JvmStatic
        fun showMessage(msg: String) = showToast(msg)

        @JvmStatic
        fun showError(msg: String) = showToast(msg)

        @JvmStatic
        fun showSuccess(msg: String) = showToastWithIcon(msg)

        /**
         * Resolves the id through StringResources and shows a plain toast.
         */
        @JvmStatic
        fun showShort(id: Int) = showToastById(id)
    }
}
