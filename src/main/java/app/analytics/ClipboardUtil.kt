/*
 * Copies text to the clipboard and confirms it with a toast; it also creates coroutine scopes on
 * the main thread.
 */
package app.analytics

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** Copying text for the user, and the main-thread scope that list screens launch work in. */
object ClipboardUtil {

    /** Puts [text] on the clipboard and tells the user it was copied. */
    @JvmStatic
    fun copyText(context: Context, text: CharSequence?) {
        // The clipboard service comes from the given context; if the context does not return a
        // ClipboardManager, the cast fails.
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text is copied as an empty string under the label "text".
        manager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        // The toast reuses the platform's own Copy string.
        ToastHelper.showToastWithIcon(context.getString(android.R.string.copy))
    }

    /** A scope on the main thread; its owner cancels it when it goes away. */
    @JvmStatic
    fun createScope(): CoroutineScope = MainScope()
}
