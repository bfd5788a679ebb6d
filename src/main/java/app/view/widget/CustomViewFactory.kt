/*
 * Acts as a LayoutInflater.Factory2 that swaps chosen layout tag names for the app's
 * typeface-aware subclasses and hands every other tag to the activity's AppCompat delegate. Some
 * buttons and edit texts get a ContextThemeWrapper with a theme overlay before construction. The
 * three-argument onCreateView always returns null, so that path leaves creation to the inflater.
 */
package app.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import ui.base.BaseActivity
import org.zalrivan.easybible.R
import org.zalrivan.easybible.customSystemViews.CustomTextViewEx

class CustomViewFactory(private val activity: BaseActivity) : LayoutInflater.Factory2 {
	override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
		// Matching is on the exact tag string, so "TextView" and "carbon.widget.TextView" give
		// different classes, while "Button" and the AppCompatButton tag give the same one.
		when (name) {
			"carbon.widget.Button" -> return TypefaceButton(ContextThemeWrapper(context, R.style.ThemeOverlay_Top_Button), attrs)
			"carbon.widget.TextView" -> return BottomTrimTextView(context, attrs)
			"TextView" -> return CustomTextViewEx(context, attrs)
			
			"Button" -> return TypefaceAppCompatButton(context, attrs)
			"EditText" -> return TypefaceEditText(ContextThemeWrapper(context, R.style.ThemeOverlay_Top_EditText), attrs)
			
			"androidx.appcompat.widget.AppCompatButton" -> return TypefaceAppCompatButton(context, attrs)
			"androidx.appcompat.widget.SwitchCompat" -> return TypefaceSwitchCompat(context, attrs)
			"androidx.appcompat.widget.Toolbar" -> return TypefaceToolbar(context, attrs)
			"com.google.android.material.textfield.TextInputEditText" ->
				return TypefaceTextInputEditText(
					ContextThemeWrapper(
						context,
						R.style.ThemeOverlay_Top_EditText
					), attrs
				)
			
			"me.grantland.widget.AutofitTextView" -> return TypefaceAutofitTextView(context, attrs)
			else -> return activity.delegate.createView(parent, name, context, attrs)
		}
		
	}
	
	override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
		return null
	}
}
