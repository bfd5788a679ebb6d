package app.launch

import android.content.Intent
import android.net.Uri
import c7.DeepLinkResponse
import f6.ResultCallback
import org.zalrivan.easybible.app.MainActivity
import u4.ListenerNotifier

class DeepLinkCallback(
    val payload: Any?,
    val extra: Any?,
) : ResultCallback<DeepLinkResponse>, ListenerNotifier.LaunchListener<LaunchStep> {

    /**
     * A non-null result opens its link if it has one; a null result falls back to loading the page
     * from the intent.
     */
    override fun onSuccess(result: DeepLinkResponse?) {
        val activity = payload as MainActivity
        val intent = extra as Intent
        if (result != null) {
            val uri = if (result?.data?.link != null) Uri.parse(result?.data?.link) else null
            if (uri != null) {
                activity.handleDeepLink(uri)
            }
        } else {
            activity.fetchPageContent(intent)
        }
    }

    /**
     * Starts the launch step.
     */
    override fun invoke(step: LaunchStep) {
        step.onStarted()
    }

}
