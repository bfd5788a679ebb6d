/*
 * Invoked as a no-argument function, it starts AskQuestionActivity from the context of the ask
 * button it was built with.
 */
package org.zalrivan.easybible.view

import android.content.Intent
import org.zalrivan.easybible.ask.AskQuestionActivity

/** Once the user has logged in from the ask button, the question screen opens as the tap asked. */
class FloatAskButtonLoginCallback(private val askButton: FloatAskButton) : () -> Unit {
    override fun invoke() {
        askButton.context.startActivity(Intent(askButton.context, AskQuestionActivity::class.java))
    }
}
