package razerdp.custom

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import anim.AnimatorBase
import app.analytics.isTabletDevice
import razerdp.util.animation.a_2
import razerdp.util.animation.c_2
import razerdp.util.animation.e_2

class PopupAnimation(private val context: Context) : AnimatorBase() {

    init {
        background = ColorDrawable(0)
        flags = flags or 0x100 or 4
    }

    override fun createShowAnimation(): Animation {
        return c_2().let { builder ->
            builder.a(a_2.p)
            val direction =
                e_2.q.takeIf {
                    context.isTabletDevice()
                } ?: e_2.p
            builder.a(direction)
            builder.a(e_2.s)
            builder.b()
        }.apply {
            setInterpolator(DecelerateInterpolator())
            duration = 100
        }
    }

    override fun createDismissAnimation(): Animation {
        return c_2().let { builder ->
            builder.a(a_2.o)
            val direction =
                e_2.p.takeIf {
                    context.isTabletDevice()
                } ?: e_2.q
            builder.a(direction)
            builder.a(e_2.r)
            builder.c()
        }.apply {
            setInterpolator(DecelerateInterpolator())
            duration = 100
        }
    }
}
