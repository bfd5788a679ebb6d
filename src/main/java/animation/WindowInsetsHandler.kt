/*
 * Applies the system bars' top inset as a view's top padding and reports that value to an optional
 * callback, and separately prepares a FadeAnimator to fade in from its current alpha. The target
 * is cast in each method, so it must be an (Int) -> Any? or null for inset handling, and a
 * FadeAnimator for setup.
 */
package animation

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.exoplayer2.c2_2
import com.google.android.exoplayer2.e2_2
import com.google.android.exoplayer2.n0_2

class WindowInsetsHandler(val target: Any) : AnimatorSetupListener, u4.s_2.a_2, OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val listener = target as Function1<Int, *>?
        val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
        // A null target still gets the padding applied and skips only the callback.
        listener?.invoke(Integer.valueOf(top))
        return insets
    }

    override fun onSetup() {
        with(target as FadeAnimator) {
            val v = view
            if (v.visibility != View.VISIBLE) v.alpha = 0f
            val alpha = v.alpha
            setFloatValues(alpha, 1f)
            // A hidden view restarts from alpha 0, and the time scales with the fade that is left:
            // alpha 0.5 gives 100 ms, and a visible, fully opaque view gives 0.
            duration = (200 * (1f - alpha)).toLong()
        }
    }

    override fun invoke(p1: Any?) {
        val t = target as c2_2
        val config = p1 as e2_2.b_2
        val map = n0_2.c0
        val flag = t.l
        config.e0(t.e, flag)
    }

}
