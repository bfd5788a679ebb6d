/*
 * An AutofitTextView that applies the app's style with no default attribute, passes text through
 * ResourceUtils.transformText with false, and then sets the shared typeface when LanguageUtils
 * asks for it.
 */
package app.view.widget

import android.content.Context
import android.util.AttributeSet
import app.analytics.Preconditions
import org.zalrivan.easybible.util.ResourceUtils
import me.grantland.widget.AutofitTextView
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.view.LanguageUtils

class TypefaceAutofitTextView(context: Context, attrs: AttributeSet) : AutofitTextView(context, attrs, 0) {
	init {
		Preconditions.applyStyle(this, attrs, 0)
	}
	
	override fun setText(text: CharSequence?, type: BufferType) {
		super.setText(ResourceUtils.transformText(text, false), type)
		if (LanguageUtils.useCustomTypeface()) {
			this.typeface = FontUtils.getTypeface()
		}
	}
}
