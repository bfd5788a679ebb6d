/*
 * A callable that starts AskQuestionActivity from the given FloatAskButton's context each time it
 * is invoked.
 */
package org.zalrivan.easybible.view

import android.content.Intent
import org.zalrivan.easybible.ask.AskQuestionActivity

internal class AskQuestionLauncher(private val button: FloatAskButton) : () -> Unit {
        override fun invoke() {
            val context = button.context
            context.startActivity(Intent(context, AskQuestionActivity::class.java))
        }
    }
