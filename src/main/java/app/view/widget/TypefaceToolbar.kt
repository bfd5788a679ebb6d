/*
 * A Toolbar whose CharSequence titles go through ResourceUtils.transformText and, when
 * LanguageUtils asks for it, get the shared typeface on the title view found by reflection.
 */
package app.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.zalrivan.easybible.util.ResourceUtils
import com.blankj.utilcode.util.ReflectUtils
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.view.LanguageUtils

class TypefaceToolbar(context: Context, attrs: AttributeSet) : Toolbar(context, attrs) {
	override fun setTitle(resId: Int) {
		// The text comes from ResourceUtils.getText with null and goes straight to Toolbar's own
		// CharSequence setter.
		super.setTitle(ResourceUtils.getText(resId, null))
	}
	
	override fun setTitle(title: CharSequence?) {
		super.setTitle(if (title != null) ResourceUtils.transformText(title, false) else null)
		if (LanguageUtils.useCustomTypeface()) {
			try {
				// The title view is private in Toolbar, so it is read by reflection
				val field = ReflectUtils.reflect(this).field("mTitleTextView")
				// A null title view ends the method quietly; any reflection failure is printed and
				// the title keeps its typeface.
				val titleTextView = field.get<Any?>() as TextView? ?: return
				titleTextView.typeface = FontUtils.getTypeface()
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
}
