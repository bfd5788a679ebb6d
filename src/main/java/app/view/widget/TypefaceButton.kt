/*
 * A Carbon Button that applies the button style, transforms text with the flag false, and sets the
 * shared typeface when LanguageUtils asks for it.
 */
package app.view.widget

import android.os.Build
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import app.analytics.Preconditions
import org.zalrivan.easybible.util.ResourceUtils
import carbon.widget.Button
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.view.LanguageUtils

class TypefaceButton(context: ContextThemeWrapper, attrs: AttributeSet) :
		Button(context, attrs) {
	
	init {
		Preconditions.applyStyle(this, attrs, android.R.attr.buttonStyle)
		if (Build.VERSION.SDK_INT >= 21) {
			// Clears the pressed-state animator; the check is needed because the property exists
			// from API 21.
			this.stateListAnimator = null
		}
	}
	
	override fun setText(text: CharSequence?, type: BufferType) {
		super.setText(ResourceUtils.transformText(text, false), type)
		if (LanguageUtils.useCustomTypeface()) {
			this.typeface = FontUtils.getTypeface()
		}
	}
}
