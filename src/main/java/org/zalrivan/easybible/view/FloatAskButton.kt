/*
 * A floating action button that shows the microphone icon, tinted by ViewUtils.tintImageWithTheme.
 * A click starts AskQuestionActivity through AskQuestionLauncher. As a NightMask, it applies the
 * tint again in refreshMask so the icon follows theme changes.
 */
package org.zalrivan.easybible.view

import android.content.Context
import android.util.AttributeSet
import app.analytics.ViewUtils
import cn.callarel.nightmodel.listener.NightMask
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.zalrivan.easybible.R

class FloatAskButton(context: Context, attrs: AttributeSet?, defStyle: Int) : FloatingActionButton(context, attrs, defStyle), NightMask {

    /**
     * The two-argument constructor, which LayoutInflater calls for XML, passes DEFAULT_FLAG (0) as
     * the style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, DEFAULT_FLAG)

    companion object {
        const val DEFAULT_FLAG = 0
    }

    init {
        ViewUtils.tintImageWithTheme(this)
        setImageResource(R.drawable.ic_mic)
        setOnClickListener {
            AskQuestionLauncher(this).invoke()
        }
    }

    override fun refreshMask() {
        ViewUtils.tintImageWithTheme(this)
    }
}
