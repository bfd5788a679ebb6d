/*
 * When the Play services task fails, it falls back to loading the page content from the same
 * intent.
 */
package org.zalrivan.easybible.app

import android.content.Intent
import com.google.android.gms.tasks.OnFailureListener as FailureListener

class MainIntentFailureListener(private val activity: MainActivity, private val intent: Intent) :
    FailureListener {

    override fun onFailure(e: Exception) {
        activity.fetchPageContent(intent)
    }
}
