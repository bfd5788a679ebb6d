package app.analytics

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.gms.internal.measurement.f_2
import com.google.android.gms.internal.measurement.g_2
import com.google.android.gms.internal.measurement.i_2
import com.google.android.gms.internal.measurement.m_2
import com.google.android.gms.internal.measurement.nb_2
import com.google.android.gms.internal.measurement.p_2
import com.google.android.gms.internal.measurement.q_2
import com.google.android.gms.internal.measurement.t
import com.google.android.gms.internal.measurement.x4_2
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import components.ComponentContainer
import components.ComponentFactory
import coroutine.ExceptionHandlerImpl
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.internal.n_2
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import tasks.Continuation
import tasks.Task
import java.io.Closeable
import java.io.IOException
import java.util.ArrayList

class WebTabLauncher : ConfigProvider, Continuation, ComponentFactory {

    @Throws(IOException::class)
    override fun getResult(task: Task): Any? {
        // A successful task's result is cast to Bundle; a failure always throws.
        if (task.isSuccessful()) {
            return task.getResult() as Bundle?
        }
        if (Log.isLoggable("Rpc", Log.DEBUG)) {
            val newSize = task.getException().toString().length + 22
            StringBuilder(newSize)
        }
        // Failures are reported as SERVICE_NOT_AVAILABLE, with the task's exception kept as the
        // cause.
        throw IOException("SERVICE_NOT_AVAILABLE", task.getException())
    }

    override fun getComponents(v: ComponentContainer): Any? =
        FirebaseMessagingRegistrar.`_lambda$getComponents$0$FirebaseMessagingRegistrar`(v)

    override fun getFeatureConfig(): Any? {
        val allConfigs = ConfigRegistry.all
        return nb_2.d.a.zza().a()
    }

    companion object {
        @JvmField
        val instance = WebTabLauncher()

        @JvmField
        val fallbackInstance = WebTabLauncher()

        @JvmField
        val noneMarker = n_2("NONE")

        @JvmField
        val pendingMarker = n_2("PENDING")

        @JvmField
        val thirdInstance = WebTabLauncher()

        @JvmStatic
        fun closeWithException(receiver: Closeable?, cause: Throwable?) =
            when {
                receiver == null -> {
                }
                cause == null -> {
                    receiver.close()
                }
                else ->
                    try {
                        receiver.close()
                    } catch (closeException: Throwable) {
                        ExceptionUtils.addSuppressed(cause, closeException)
                    }
            }

        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {

            try {
                // A handler in the context takes the exception, and the global handler is then
                // skipped.
                context[CoroutineExceptionHandler]?.let {
                    it.handleException(context, exception)
                    return
                }
            } catch (throwable: Throwable) {
                var handled = exception
                // If the handler rethrew the same exception, it is passed on as is instead of
                // wrapping it in itself.
                if (exception !== throwable) {
                    val wrapped = RuntimeException(
                        "Exception while trying to handle coroutine exception", throwable)
                    ExceptionUtils.addSuppressed(wrapped, exception)
                    handled = wrapped
                }
                ExceptionHandlerImpl.handleUncaught(context, handled)
                return
            }
            ExceptionHandlerImpl.handleUncaught(context, exception)
        }

        @JvmStatic
        fun openCustomTab(url: String) {
            // Needs a current activity; when there is none the cast throws before the try block.
            val activity = App.instance.currentActivity?.get() as Activity

            try {
                val builder = CustomTabsIntent.Builder()
                builder.setColorScheme(if (ErrorReportSender.isNightMode()) CustomTabsIntent.COLOR_SCHEME_DARK else CustomTabsIntent.COLOR_SCHEME_LIGHT)
                builder.setToolbarColor(if (ErrorReportSender.isNightMode()) activity.resources.getColor(R.color.colorBackgroundDark) else activity.resources.getColor(
                    android.R.color.white))
                val intent = builder.build()
                intent.launchUrl(activity, Uri.parse(url))
            } catch (e: Exception) {
                e.printStackTrace()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else ToastHelper.showToastById(R.string.error_network)
            }
        }

        @JvmStatic
        fun convertEntityToValue(entity: x4_2?): p_2 {
            if (entity == null) {
                return p_2.h
            }
            // Entity type codes are one-based here, so case 1 matches A() == 2. Unset scalars map
            // to empty values rather than failing.
            return when (entity.A() - 1) {
                1 -> if (entity.z()) {
                    t(entity.u())
                } else {
                    p_2.p
                }
                2 -> if (entity.y()) {
                    i_2(entity.r())
                } else {
                    i_2(null)
                }
                3 -> if (entity.x()) {
                    g_2(entity.w())
                } else {
                    g_2(null)
                }
                4 -> {
                    val listOfEntities = entity.v()
                    val listOfValues = ArrayList<p_2>()
                    for (entityValueObject in listOfEntities) {
                        listOfValues.add(convertEntityToValue(entityValueObject))
                    }
                    q_2(entity.t(), listOfValues)
                }
                else -> throw IllegalArgumentException("Unknown type found. Cannot convert entity")
            }
        }

        @JvmStatic
        fun toValue(value: Any?): p_2 {
            // Int and Long become doubles; null entry keys in maps are skipped, and other keys are
            // stored by toString().
            if (value == null) return p_2.j
            if (value is String) return t(value)
            if (value is Double) return i_2(value)
            if (value is Long) return i_2((value.toDouble()))
            if (value is Int) return i_2((value.toDouble()))
            if (value is Boolean) return g_2(value)
            if (value is Map<*, *>) {
                val mapValue = m_2()
                for (mapEntry in value.entries) {
                    val rawValue = mapEntry.value
                    val entryValue = toValue(rawValue)
                    val entryKey = mapEntry.key
                    if (entryKey != null) {
                        mapValue.o(if (entryKey is String) entryKey else entryKey.toString(),
                            entryValue)
                    }
                }
                return mapValue
            }
            if (value is List<*>) {
                val listValue = f_2()
                for (item in value) {
                    val entryValue = toValue(item)
                    listValue.C(listValue.t(), entryValue)
                }
                return listValue
            }
            throw IllegalArgumentException("Invalid value type")
        }
    }
}
