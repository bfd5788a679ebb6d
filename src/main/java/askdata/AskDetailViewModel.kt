/*
 * Three plain fields that start null. Nothing here loads or clears them, so they hold whatever the
 * screen last stored.
 */
package askdata

import androidx.lifecycle.ViewModel
import org.zalrivan.easybible.api.entity.AskDetailData

/**
 * Keeps the loaded question of the detail screen across configuration changes: the response,
 * the stylesheet and the rendered answer text, so a rotation shows them without loading again.
 */
class AskDetailViewModel : ViewModel() {
    var detailData: AskDetailData? = null
    var css: String? = null
    var text: CharSequence? = null
}
