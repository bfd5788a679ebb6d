/*
 * Handles a pending dynamic-link lookup: a link is passed to MainActivity.handleDeepLink, and a
 * null result makes the activity load page content from the given Intent.
 */
package app.launch

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import org.zalrivan.easybible.app.MainActivity

class DeepLinkCallback(
    val payload: Any?,
    val extra: Any?,
) : OnSuccessListener<PendingDynamicLinkData?> {

    override fun onSuccess(result: PendingDynamicLinkData?) {
        // payload must be a MainActivity and extra an Intent, or these casts throw.
        val activity = payload as MainActivity
        val intent = extra as Intent
        if (result != null) {
            val uri: Uri? = result.link
            // A result with no link does nothing.
            if (uri != null) {
                activity.handleDeepLink(uri)
            }
        } else {
            activity.fetchPageContent(intent)
        }
    }
}
