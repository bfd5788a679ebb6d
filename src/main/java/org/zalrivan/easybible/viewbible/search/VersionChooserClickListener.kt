/*
 * Opens a ChooseVersionFragment preselected with the activity's current version id, if there is
 * one. Its selection callback is wired to activityVersionSelectListener for this activity before
 * it is shown.
 */
package org.zalrivan.easybible.viewbible.search

import android.view.View
import org.zalrivan.easybible.viewbible.ChooseVersionFragment

/**
 * Click listener for version-chooser button on search page
 */
class VersionChooserClickListener(private val activity: BibleSearchActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        ChooseVersionFragment
                .newInstance(activity.currentMVersion?.versionId ?: "")
                .apply {
                    onVersionSelected = activityVersionSelectListener(this@VersionChooserClickListener.activity)
                }
                .show2(activity.supportFragmentManager)
    }
}
