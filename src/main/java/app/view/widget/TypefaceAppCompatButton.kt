/*
 * An AppCompatButton that applies the app's button style when created and passes every text
 * through ResourceUtils.transformText with false; unlike its siblings it never changes the
 * typeface.
 */
package app.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.analytics.Preconditions
import org.zalrivan.easybible.util.ResourceUtils

class TypefaceAppCompatButton : AppCompatButton {
	
	constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
	/**
	 * Both constructors end here and pass buttonStyle whatever defStyle holds.
	 */
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, android.R.attr.buttonStyle) {
		Preconditions.applyStyle(this, attrs, android.R.attr.buttonStyle)
	}
	
	override fun setText(text: CharSequence?, type: BufferType) {
		super.setText(ResourceUtils.transformText(text, false), type)
	}
}
