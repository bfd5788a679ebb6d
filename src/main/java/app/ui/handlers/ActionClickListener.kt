/*
 * Runs one of three click actions chosen by type, and target must be the matching class or the
 * cast throws ClassCastException. Type 0 asks an EasyReadFragment to load its modes again. Type 1
 * empties an ExpandTextInputLayout. Any other value saves the note typed in a VerseNoteFragment as
 * a Marker, reports true through onResult and dismisses the fragment.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import android.widget.EditText
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.easyread.home.EasyReadFragment
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.util.DeviceUtils
import org.zalrivan.easybible.view.ExpandTextInputLayout
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.viewbible.VerseNoteFragment
import java.util.Date

class ActionClickListener(@JvmField val target: Any, @JvmField val type: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val fragment = target as EasyReadFragment
                // The retry asks for the modes again; the fragment keeps the call in flight.
                fragment.loadModes()
            }
            1 -> (target as ExpandTextInputLayout).editText?.setText("")
            else -> {
                val fragment = target as VerseNoteFragment
                val noteInput = fragment.findCachedViewById(R.id.et_user_note) as EditText?
                val content = noteInput!!.text?.toString()?.trim() ?: ""
                val caption = DeviceUtils.clean(content)
                val date = Date()
                val marker = fragment.marker
                // An existing marker is updated in place with the new caption, the current time
                // and the fragment's bcvList before it is saved.
                if (marker != null) {
                    marker.caption = caption
                    marker.time = date
                    marker.bcvArray = fragment.bcvList
                    AppConfig.getPreferenceStore().saveMarker(fragment.marker!!)
                } else {
                    AppConfig.getPreferenceStore().saveMarker(
                        Marker.createNewMarker(fragment.bcvList, Marker.Kind.note, caption, date)
                    )
                    // Only newly created notes log an analytics event, and that event carries the
                    // current language.
                    val analytics = App.instance.firebaseAnalytics
                    val bundle = Bundle()
                    bundle.putString("\u8bed\u8a00", LanguageUtils.getLanguage())
                    analytics.logEvent("\u8bfb\u7ecf\u521b\u5efa\u7b14\u8bb0", bundle)
                }
                // true tells the caller the note was saved, while FragmentClickListener sends
                // false on cancel.
                fragment.onResult?.invoke(true)
                fragment.dismiss()
            }
        }
    }
}
