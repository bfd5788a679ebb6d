/*
 * isTablet is read from App on every use. In onCreate it picks the style: theme 0 keeps the
 * default dialog theme on tablets, and phones get AppTheme_Night_NoActionBar. setStyle has to run
 * before the dialog is built, which is why it sits in onCreate. onViewCreated passes the view to
 * onStatusBarInset, which does nothing unless a screen overrides it.
 */
package dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App

/**
 * The app's dialog screens (version picker, goto, bookmark, note, sign-in...): on phones they
 * cover the whole screen with the app's own theme, on tablets they float as a dialog. Once its
 * view exists a screen can make room for the status bar (onStatusBarInset).
 */
abstract class FullScreenFragment : DialogFragment() {

    val isTablet: Boolean
        get() = App.instance.isTablet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, if (isTablet) 0 else R.style.AppTheme_Night_NoActionBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onStatusBarInset(view)
    }

    /** Called with the screen's view once it exists; the screens add the status bar's room here. */
    open fun onStatusBarInset(view: View) {
    }

    /** Shows the screen; also when the activity has already saved its state. */
    fun show2(fragmentManager: FragmentManager?) {
        // Tagged with the subclass's simple name; once state is saved the commit still runs but
        // may not survive recreation.
        fragmentManager?.beginTransaction()?.add(this, javaClass.simpleName)?.commitAllowingStateLoss()
    }
}
