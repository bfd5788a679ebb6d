/*
 * Dialog button handler that navigates the given fragment back through the navigateBack extension,
 * whichever button was pressed.
 */
package org.zalrivan.easybible.user

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.analytics.navigateBack

internal class NavigateDialogListener(private val fragment: Fragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.navigateBack()
    }
}
