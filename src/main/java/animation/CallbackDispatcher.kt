/*
 * Adapts one target object to several callback interfaces, and each method casts target to a
 * different type, so an instance only serves the callbacks that match what it was built with.
 * Results go to a FindPwd3Fragment, events trigger a BMListActivity load, and setup configures a
 * FadeAnimator.
 */
package animation

import com.google.android.exoplayer2.c2_2
import com.google.android.exoplayer2.e2_2
import com.google.android.exoplayer2.n0_2
import org.zalrivan.easybible.user.FindPwd3Fragment
import org.zalrivan.easybible.viewbible.BMListActivity

class CallbackDispatcher(val target: Any) : AnimatorSetupListener, u4.s_2.a_2, pa.g_2<Any?>, ba.b_2 {

    override fun accept(result: Any?) {
        FindPwd3Fragment.onSubmitResult(target as FindPwd3Fragment, result as Int?)
    }

    override fun c(event: v9.i_2) {
        (target as BMListActivity).loadMore()
    }

    override fun onSetup() {
        with(target as FadeAnimator) {
            // This is always a full 0-to-1 fade over a fixed 800 ms, whatever the view's current
            // alpha, unlike the setup in WindowInsetsHandler.
            setFloatValues(0f, 1f)
            duration = 800L
        }
    }

    override fun invoke(p1: Any?) {
        val t = target as c2_2
        val config = p1 as e2_2.b_2
        val map = n0_2.c0
        val src = t.g

        config.j()
        config.F(t.g)
    }

}
