/*
 * An AppCompatEditText built on a theme-overlaid context that applies the editTextStyle attribute
 * from the imported R, aligns text to the view start in right-to-left layouts, and after each
 * setText sets the shared typeface when LanguageUtils asks for it.
 */
package app.view.widget

import android.os.Build
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.R
import app.analytics.Preconditions
import org.zalrivan.easybible.util.ResourceUtils
import com.blankj.utilcode.util.ViewUtils as UtilViewUtils
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.view.LanguageUtils

class TypefaceEditText : AppCompatEditText {
	
	/**
	 * Routes to the three-argument constructor, where all setup happens.
	 */
	constructor(context: ContextThemeWrapper, attrs: AttributeSet) : this(context, attrs, 0)

	override fun setText(text: CharSequence?, type: BufferType) {
		super.setText(ResourceUtils.transformText(text, false), type)
		if (LanguageUtils.useCustomTypeface()) {
			this.typeface =  FontUtils.getTypeface()
		}
	}

	/**
	 * The defStyleAttr argument is passed on as editTextStyle whatever its value.
	 */
	constructor(context: ContextThemeWrapper, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, R.attr.editTextStyle) {
		Preconditions.applyStyle(this, attrs, R.attr.editTextStyle)
		// When the layout is right-to-left, alignment follows the view's layout direction; the API check
		// guards textAlignment on older devices.
		if (UtilViewUtils.isLayoutRtl() && Build.VERSION.SDK_INT >= 17) {
			this.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
		}
	}
	
	
}
