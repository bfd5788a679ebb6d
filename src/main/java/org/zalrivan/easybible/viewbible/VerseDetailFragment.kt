/*
 * Shows a dialog with the text of the verses in a saved PreferenceEntity. The toolbar shows its
 * reference, and each bcv entry becomes an ari code whose verse is loaded on the IO dispatcher,
 * stripped of markup and added as one line.
 */
package org.zalrivan.easybible.viewbible

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.app.TextHelper
import org.zalrivan.easybible.model.PreferenceEntity
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.util.VerseUtils

class VerseDetailFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.fragment_verse_details

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        val tvVerse = requireView().findViewById<TextView>(R.id.tv_verse_content)
        // Lets the TextView scroll on its own when the verses run past its height.
        tvVerse.movementMethod = ScrollingMovementMethod.getInstance()
        // If no entity is stored under this key, nothing loads and the layout defaults stay.
        val verseContent = requireArguments().getParcelable<PreferenceEntity>("preferenceEntity")
        if (verseContent != null) {
            requireView().findViewById<Toolbar>(R.id.toolbar).title = verseContent.reference
            launch {
                val contentBuilder = StringBuilder()
                verseContent.bcvArray.forEach {
                    val ariCode = Version.bcvToAri(it)
                    // references that cannot be resolved yield 0 and are skipped
                    if (ariCode != 0) {
                        // Verses load one by one in array order, so the text keeps that order, and
                        // every verse ends with a newline, the last one included.
                        withContext(Dispatchers.IO) {
                            contentBuilder.append(TextHelper.stripMarkup(AppConfig.internalVersion.loadVerseText(ariCode))).append("\n")
                        }
                    }
                }
                // The text is set once, after every verse has loaded.
                requireView().findViewById<TextView>(R.id.tv_verse_content).text = contentBuilder.toString()
            }
        }
    }

}
