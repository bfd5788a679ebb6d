/*
 * Popup window that lets the user choose between asking anonymously and asking publicly. The
 * choice is reported through the supplied callback. The init block inflates the layout and tints
 * each radio button's icon with the primary color. It then preselects the current choice and
 * attaches a PrivacyChoiceListener. Taps outside close it, and the one-argument showAsDropDown
 * places it above its usual drop-down spot.
 */
package org.zalrivan.easybible.ask

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import app.analytics.ViewUtils
import com.blankj.utilcode.util.SizeUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.DrawableTintUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.LanguageHelper

class PrivacyPopup(
    context: Context,
    isAnonym: Boolean,
    listener: (ask: PrivacyPopup, anonym: Boolean) -> Unit
) : PopupWindow(context) {
    init {
        contentView = View.inflate(context, R.layout.layout_at_privacy_choice, null)
        // No context is passed, so the helpers resolve color and drawables on their own.
        val colorStateList = ResourceUtils.getColorWithContext(R.color.colorPrimary, null)
        val anonymDrawable = ResourceUtils.getDrawableWithContext(R.drawable.rb_anonym, null)
        DrawableTintUtils.applyTint(anonymDrawable, colorStateList)
        // Sets the tinted icon while keeping the button's existing drawable at index 2.
        ViewUtils.setHorizontalDrawables(
            contentView.findViewById<RadioButton>(R.id.rb_anonymous),
            anonymDrawable,
            ViewUtils.compoundDrawablesOf(
                contentView.findViewById<RadioButton>(
                    R.id.rb_anonymous
                )
            )[2]
        )
        val noAnonymDrawable = ResourceUtils.getDrawableWithContext(R.drawable.rb_no_anonym, null)
        DrawableTintUtils.applyTint(noAnonymDrawable, colorStateList)
        ViewUtils.setHorizontalDrawables(
            contentView.findViewById<RadioButton>(R.id.rb_no_anonymous),
            noAnonymDrawable,
            ViewUtils.compoundDrawablesOf(
                contentView.findViewById<RadioButton>(R.id.rb_no_anonymous)
            )[2]
        )
        contentView.findViewById<RadioGroup>(R.id.rg_group).apply {
            // Checked before the listener is attached, so the initial selection does not fire the
            // callback.
            check(if (isAnonym) R.id.rb_anonymous else R.id.rb_no_anonymous)
            setOnCheckedChangeListener(PrivacyChoiceListener(listener, this@PrivacyPopup))
        }
        // Traditional Chinese gets fixed label texts in place of the layout's strings.
        if (LanguageHelper.isTraditionalChinese()) {
            contentView.findViewById<RadioButton>(R.id.rb_no_anonymous).text = "向所有人公開"
            contentView.findViewById<RadioButton>(R.id.rb_anonymous).text = "匿名提問"
        }

        // Outside-touchable together with a background drawable lets a tap outside the popup
        // dismiss it.
        isOutsideTouchable = true
        setBackgroundDrawable(ResourceUtils.getDrawableWithContext(R.drawable.popup_background, null))
    }

    override fun showAsDropDown(anchor: View) {
        // Every one-argument call is shifted 164dp up from the normal drop-down position, e.g.
        // 492px at density 3.
        showAsDropDown(anchor, 0, -SizeUtils.dp2px(164f))
    }
}
