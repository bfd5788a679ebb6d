@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.analytics

import android.os.Build
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.a0_2
import com.google.android.gms.internal.measurement.q9_2

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.ViewCompatUtils

open class ToastHelper : ConfigProvider {

    companion object {
        @JvmField
        val INSTANCE: ToastHelper = ToastHelper()

        /** Builds a not yet started continuation that runs [block] on [receiver]. */
        @JvmStatic
        fun <R, T> createCoroutineUnintercepted(
            block: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>
        ): Continuation<Unit> {
            // A block that is already a compiled suspend lambda can build its own continuation, so
            // no wrapper is needed.
            if (block is BaseContinuationImpl) {
                return block.create(receiver, completion)
            }
            val context = completion.context
            // With no interceptor in the context, the restricted form is enough; any other context
            // needs the full form so it can be intercepted.
            return if (context === EmptyCoroutineContext)
                object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
                    private var label = 0

                    override fun invokeSuspend(result: Result<Any?>): Any? =
                        when (label) {
                            // The first resume runs the block once; a failed result is rethrown
                            // before the block starts.
                            0 -> {
                                label = 1
                                result.getOrThrow()
                                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this as Continuation<T>)
                            }
                            // The second resume carries the block's outcome, which is passed
                            // through or rethrown.
                            1 -> {
                                label = 2
                                result.getOrThrow()
                            }
                            else -> error("This coroutine had already completed")
                        }
                } as Continuation<Unit>
            else
                object : ContinuationImpl(completion as Continuation<Any?>, context) {
                    private var label = 0

                    override fun invokeSuspend(result: Result<Any?>): Any? =
                        when (label) {
                            // Same two-step state machine as above, but bound to the caller's
                            // context.
                            0 -> {
                                label = 1
                                result.getOrThrow()
                                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this as Continuation<T>)
                            }
                            1 -> {
                                label = 2
                                result.getOrThrow()
                            }
                            else -> error("This coroutine had already completed")
                        }
                } as Continuation<Unit>
        }

        /** Returns the intercepted form of [continuation] when it has one. */
        @JvmStatic
        fun <T> intercepted(continuation: Continuation<T>): Continuation<T> {
            // Only a ContinuationImpl carries an interceptor; any other continuation is returned
            // as it is.
            val impl = continuation as? ContinuationImpl
            if (impl != null) {
                return impl.intercepted() as Continuation<T>
            }
            return continuation
        }

        @JvmStatic
        fun createToastView(
            msg: String,
            withIcon: Boolean
        ): View? {
            // Returns null when inflation gives no view, so callers must check before showing.
            val root = ViewInflater.inflate(
                2131624242, null
            ) ?: return null
            root.findViewById<TextView>(R.id.tv_content).apply {
                typeface = FontUtils.getTypeface()
                text = msg
                // The icon flag only picks which drawable is shown at the start of the text; a
                // drawable is set either way.
                val icon = if (withIcon) 2131231151 else 2131231078

                ResourceUtils.getDrawableWithContext(icon, null)
                    .apply {
                        // Bounds are 20dp square in pixels, e.g. 40x40 at density 2.0.
                        setBounds(
                            0,
                            0,
                            (context.resources.displayMetrics.density * 20f).toInt(),
                            (20f * context.resources.displayMetrics.density).toInt()
                        )
                    }
                    .also {
                        // From API 17 the drawable goes to the start side so it follows the layout
                        // direction; older versions always use the left side.
                        if (Build.VERSION.SDK_INT >= 17) {
                            ViewCompatUtils.setStartDrawable(this, it)
                        } else
                            setCompoundDrawables(it, null, null, null)
                    }

                // Tablets cap the text width; phones keep the layout's own width.
                if (App.instance.isTablet())
                    maxWidth = a0_2.a(344f)
            }
            return root
        }

        @JvmStatic
        fun showToastById(id: Int) {
            val view = createToastView(StringResources.getString(id, null), false)
            if (view != null) {
                ToastUtils.f
                    .apply {
                        // This flag is cleared before showing a plain toast but left unchanged for
                        // the icon toast.
                        d = false
                        b(view)
                    }
            }
        }

        @JvmStatic
        fun showToast(msg: String) {
            val view = createToastView(msg, false)
            if (view != null) {
                ToastUtils.f
                    .apply {
                        d = false
                        b(view)
                    }
            }
        }

        @JvmStatic
        fun showToastWithIcon(msg: String) {
            val view = createToastView(msg, true)
            if (view != null) {
                ToastUtils.f
                    .apply { b(view) }
            }
        }
    }

    /**
     * Reads ConfigDefaults before calling into the measurement classes.
     */
    override fun provide(): Any? {
        // Read only so that the defaults are initialized first.
        ConfigDefaults.entries
        return q9_2.d.a.zza().zza()
    }
}
