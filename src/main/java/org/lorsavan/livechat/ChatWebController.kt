package org.lorsavan.livechat

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.ThreadUtils
internal class ChatWebController(
    private val webView: WebView,
    private val url: String?,
    private val clientId: String?
) {
    private var scriptTimer: CountDownTimer? = null

    /**
     * The setter is renamed on the JVM and made private so its signature does not clash with the
     * public setStatusCallback method, which is how callers set it.
     */
    @set:JvmName("storeStatusCallback")
    var statusCallback: ((status: String, message: String?) -> Unit)? = null
        private set

    /**
     * Passed to the chat widget as its source attribute.
     */
    private val title: String = "\u5723\u7ecf\u6613\u8bfb"

    private class ChatWebViewClient(
        private val controller: ChatWebController
    ) : WebViewClient() {

        /**
         * Counts down 3000 ms with ignored 1000 ms ticks, then injects the script once.
         */
        private class ScriptInjectTimer(
            private val controller: ChatWebController,
            private val view: WebView
        ) : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                val script = """
                           var sc = document.createElement("script");
                           sc.type = "text/javascript";
                           sc.src = "https://chat-assets.example/cdn/tawk/1.0/tawk.min.js";
                           document.getElementsByTagName('head')[0].append(sc);
                           Tawk_API.setAttributes({'source':'${controller.title}', 'clientId':'${controller.clientId}'});
                           var msg = getLastAgentMessage();
                           var lastMsg = '${ChatConfig.lastMessage.replace("\\", "\\\\").replace("'", "\\'")}';
                           if(lastMsg != '' && encodeURIComponent(msg) != lastMsg) {
                               window.location = 'chat://' + encodeURIComponent(msg);
                           }
                        """.trimIndent()
                // evaluateJavascript exists from API 19; older versions run the script as a
                // javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript(script, null)
                } else {
                    view.loadUrl("javascript:$script")
                }
            }
        }

        /**
         * Runs for each finished page, so every load reports loaded and starts a fresh injection
         * timer.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            controller.statusCallback?.invoke("loaded", null)
            controller.scriptTimer = ScriptInjectTimer(controller, view).start()
        }

        /**
         * Returning true keeps the WebView from loading any URL itself; handleUrl decides what
         * happens.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            handleUrl(view, url)
            return true
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest?
        ): Boolean {
            // WebResourceRequest exists from API 21; below it this falls back to default handling.
            // A null url becomes an empty string and goes to the external-activity branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                handleUrl(view, request?.url?.toString() ?: "")
                return true
            } else {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        private fun handleUrl(view: WebView, data: String) {
            val controller = controller
            when {
                data.startsWith("chat://") -> { // last agent message reported by the injected script
                    // Agent messages are ignored until the user has sent a message, which sets
                    // isChatted.
                    if (!ChatConfig.isChatted) {
                        return
                    }
                    // Strips every occurrence of the prefix, not only the leading one; the rest is
                    // still URL-encoded, as the script compares it.
                    val lastMessage = data.replace("chat://", "")
                    ChatConfig.lastMessage = lastMessage
                    ThreadUtils.runOnUiThread(Runnable {
                        controller.statusCallback?.invoke("chat-from", lastMessage)
                    })
                }
                data.startsWith("chat-messagesent://") -> {
                    if (!ChatConfig.isChatted) {
                        ChatConfig.isChatted = true
                    }
                    ThreadUtils.runOnUiThread(Runnable {
                        controller.statusCallback?.invoke("message-sent", null)
                    })
                }
                else -> {
                    // Any other URL is handed to an external activity; if none can handle it, the
                    // exception is dropped and nothing happens.
                    try {
                        view.context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse(data)
                            ).addCategory(Intent.CATEGORY_BROWSABLE)
                        )
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
        }

        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
            super.onReceivedError(view, request, e)
            // Subresource failures are skipped; a null request compares as null, not false, so it
            // is handled as a main-frame error.
            if (request?.isForMainFrame == false) {
                return
            }
            val controller = this.controller
            // A missing context, service or active network all count as offline.
            val isNetworkConnected = controller.webView.context?.let { context ->
                    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected ?: false
                } ?: false
            // Online main-frame errors reload the page; offline ones are only reported as "no-wifi".
            if (isNetworkConnected) {
                controller.webView.loadUrl(controller.url)
            } else {
                controller.statusCallback?.invoke("no-wifi", null)
            }
        }
    }

    /**
     * Settings and the client are installed before loadUrl so the first page already runs with
     * JavaScript and has its navigations intercepted.
     */
    fun loadChatPage() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
        }
        webView.webViewClient = ChatWebViewClient(this)
        webView.loadUrl(url)
        statusCallback?.invoke("loading", null)
    }

    fun setStatusCallback(callback: ((status: String, message: String?) -> Unit)?) {
        statusCallback = callback
    }
}
