/*
 * For kind 0, an EditText's hint colors are reapplied on every frame; for any other kind, an
 * ExpandTextView's height follows the animated value.
 */
package carbon.widget

import android.animation.ValueAnimator
import android.widget.TextView

import org.zalrivan.easybible.view.ExpandTextView

class TextViewUpdateListener(
    @JvmField val view: TextView,
    @JvmField val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (kind) {
            0 -> {
                val view_ = view as EditText
                view_.setHintTextColor(view_.hintTextColors)
            }
            else -> {
                val view_ = view as ExpandTextView
                // The animator must produce Int values, or this cast throws.
                view_.height = valueAnimator.animatedValue as Int
            }
        }
    }

}
