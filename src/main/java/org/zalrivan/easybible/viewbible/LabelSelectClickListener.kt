/*
 * Ends the label picker. A click sets RESULT_OK with the label's _id and flag as the extras
 * "selectedLabelId" and "selectedLabelFlag", then finishes the activity so the caller receives
 * them.
 */
package org.zalrivan.easybible.viewbible

import android.app.Activity
import android.content.Intent
import android.view.View
import org.zalrivan.easybible.model.Label

class LabelSelectClickListener(
    val activity: LabelListActivity,
    val label: Label
) : View.OnClickListener {
    override fun onClick(v: View) {
        val resultIntent = Intent()
        resultIntent.putExtra("selectedLabelId", label._id)
        resultIntent.putExtra("selectedLabelFlag", label.flag)
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }
}
