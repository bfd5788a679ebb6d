package app.tasks4

import android.net.Uri
import app.player.event.PlayerEvent
import app.player.event.PlayerEventListener
import org.zalrivan.easybible.app.MainActivity
import org.lorsavan.livechat.ChatWebController

class TaskRunnable(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val entry = first as MutableMap.MutableEntry<PlayerEventListener, Any?>
                (entry.key as PlayerEventListener).onEvent(second as PlayerEvent)
            }
            1 -> {
                val data = first as String
                val activity = second as MainActivity
                if (data.isNotEmpty()) {
                    if (data.startsWith("intent://")) {
                        var url = data.substringAfter("intent://")
                        if (url.endsWith(";end;")) {
                            url = url.substring(0, url.length - 5)
                        }
                        val list = url.split(";")
                        var pkg: String? = null
                        var fallbackUrl: String? = null
                        try {
                            // A later package= or fallback entry overwrites an earlier one;
                            // segments with neither prefix are ignored.
                            for (item in list) {
                                if (item.startsWith("package=")) {
                                    pkg = item.substringAfter("package=", item)
                                    continue
                                }
                                if (item.startsWith("S.browser_fallback_url=")) {
                                    fallbackUrl = item.substringAfter("S.browser_fallback_url=", item)
                                    val urlIndexIndex = fallbackUrl.indexOf("url=", 0, false)
                                    if (urlIndexIndex != -1) {
                                        fallbackUrl = fallbackUrl.substring(urlIndexIndex + 4)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val result = Pair(pkg, fallbackUrl)
                        // The fallback is opened only when the intent names this app's own package
                        // and starts with http; otherwise the link is dropped.
                        if (result.first == activity.packageName) {
                            val fallback = result.second
                            if (fallback != null && fallback.startsWith("http")) {
                                activity.handleDeepLink(Uri.parse(fallback))
                            }
                        }
                    } else if (data.startsWith("http")) {
                        activity.handleDeepLink(Uri.parse(data))
                    }
                }
            }
            else -> {
                val controller = first as ChatWebController
                val json = second as String
                // Does nothing when no status callback is set.
                controller.statusCallback?.invoke("chat-message", json)
            }
        }
    }
}
