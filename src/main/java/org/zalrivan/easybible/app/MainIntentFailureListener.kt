package org.zalrivan.easybible.app

import android.content.Intent
import tasks.FailureListener

/**
 * When the pending task fails, the intent is still handled by fetching page content directly.
 */
class MainIntentFailureListener(private val activity: MainActivity, private val intent: Intent) :
    FailureListener {

    override fun onFailure(e: Exception) {
        activity.fetchPageContent(intent)
    }
}
