/*
 * A SwitchCompat that applies the app's style with no default attribute, transforms text with the
 * flag false, and sets the shared typeface after each setText when LanguageUtils asks for it.
 */
package app.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import app.analytics.Preconditions
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.view.LanguageUtils

class TypefaceSwitchCompat(context: Context, attrs: AttributeSet) : SwitchCompat(context, attrs) {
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
