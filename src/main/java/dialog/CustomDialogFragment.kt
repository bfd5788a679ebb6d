/*
 * setStyle is called in onCreate because it only takes effect before the dialog is built, and it
 * removes the title. The window background is cleared in onStart, where the dialog and its window
 * already exist.
 */
package dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A small dialog screen (not full screen) with no title, whose window has no frame of its own, so
 * the subclass layout is the whole card.
 */
open class CustomDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** Shows the dialog under its class name; also when the activity has already saved its state. */
    fun showDialog(fragmentManager: FragmentManager?) {
        // commitAllowingStateLoss keeps this from throwing after the activity has saved its state,
        // though such a dialog may not come back when the activity is recreated; a null
        // fragmentManager does nothing.
        fragmentManager?.beginTransaction()?.add(this, javaClass.simpleName)?.commitAllowingStateLoss()
    }
}
