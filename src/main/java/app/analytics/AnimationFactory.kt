package app.analytics

import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import org.zalrivan.easybible.app.AppConfig

/** Small animations and texts shared by the reading screens. */
object AnimationFactory {

    /** A fade in (when [show]) or out over 200 ms. */
    @JvmStatic
    fun createVisibilityAnimation(show: Boolean): Animation =
        (if (show) AlphaAnimation(0f, 1f) else AlphaAnimation(1f, 0f)).apply { duration = 200 }

    /** "Genesis 3" in the internal version's language; the numbers when it has no such book. */
    @JvmStatic
    fun getLocalizedText(context: Context, book: Int, chapter: Int): String =
        AppConfig.internalVersion?.reference(book, chapter, 0) ?: "${book + 1} $chapter"
}
