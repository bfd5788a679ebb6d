/*
 * Holds a detail screen's loaded data, title and label in an AndroidViewModel, so they survive
 * activity configuration changes.
 */
package org.zalrivan.easybible.easyread.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import org.zalrivan.easybible.api.entity.ModeDetailData

class DetailViewModel(application: Application) : AndroidViewModel(application) {
    var detailData: ModeDetailData? = null
    var title: CharSequence? = null
    var label: String? = null
}
