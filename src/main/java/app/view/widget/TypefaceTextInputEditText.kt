/*
 * A Material TextInputEditText built on a theme-overlaid context: it applies editTextStyle, aligns
 * text to the view start in right-to-left layouts, makes itself focusable, and sets the shared
 * typeface after each setText when LanguageUtils asks for it.
 */
package app.view.widget

import android.os.Build
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import androidx.constraintlayout.widget.R
import app.analytics.Preconditions
import org.zalrivan.easybible.util.ResourceUtils
import com.blankj.utilcode.util.ViewUtils as UtilViewUtils
import com.google.android.material.textfield.TextInputEditText
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.view.LanguageUtils

class TypefaceTextInputEditText : TextInputEditText {
	
	constructor(context: ContextThemeWrapper, attrs: AttributeSet) : this(context, attrs, 0)
	override fun setText(text: CharSequence?, type: BufferType?) {
		super.setText(ResourceUtils.transformText(text, false), type)
		if (LanguageUtils.useCustomTypeface()) {
			this.typeface = FontUtils.getTypeface()
		}
	}
	
	constructor(context: ContextThemeWrapper, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, R.attr.editTextStyle) {
		Preconditions.applyStyle(this, attrs, R.attr.editTextStyle)
		// textAlignment needs API 17, so the right-to-left check runs together with the version
		// test.
		if (UtilViewUtils.isLayoutRtl() && Build.VERSION.SDK_INT >= 17) {
			this.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
		}
		// Focus is set here in code so the field can take focus by touch as well as by key.
		isFocusableInTouchMode = true
		isFocusable = true
	}
}
