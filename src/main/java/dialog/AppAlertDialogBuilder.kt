/*
 * Each setter forwards to AlertDialog.Builder and returns this builder, so calls chain from Kotlin
 * and Java with the app's type; the short Res names are aliases of the Resource ones. The caller's
 * dismiss listener is kept aside and wrapped in create, so every dialog built here lowers
 * shownCount when it closes before that listener runs. show builds, shows and counts the dialog,
 * then applies width, height and button colour to the shown dialog.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * The app's alert dialog builder: titles, messages and buttons given by resource id or by text, an
 * optional fixed width and height in pixels and an optional colour for the positive button, all
 * applied when the dialog is shown. shownCount tells how many of its dialogs are showing now.
 */
open class AppAlertDialogBuilder(context: Context) : AlertDialog.Builder(context) {

    /**
     * Shared by all builders: show adds one and every dismissal of a dialog built here takes one
     * away.
     */
    companion object {
        @JvmField
        var shownCount = 0
    }

    /** Dialog width in pixels; 0 keeps the theme's width. */
    @JvmField
    var width = 0

    /** Dialog height in pixels; 0 keeps the theme's height. */
    @JvmField
    var height = 0

    /** Text colour of the positive button; 0 keeps the theme's colour. */
    @JvmField
    var positiveButtonColor = 0

    /**
     * Kept here instead of in the base builder, because create installs its own dismiss listener,
     * which then calls this one.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun setTitleResource(titleId: Int): AppAlertDialogBuilder {
        setTitle(titleId)
        return this
    }

    fun setTitleRes(titleId: Int): AppAlertDialogBuilder = setTitleResource(titleId)

    fun setTitleText(title: CharSequence?): AppAlertDialogBuilder {
        setTitle(title)
        return this
    }

    fun setMessageResource(messageId: Int): AppAlertDialogBuilder {
        setMessage(messageId)
        return this
    }

    fun setMessageText(message: CharSequence?): AppAlertDialogBuilder {
        setMessage(message)
        return this
    }

    fun setPositiveButtonResource(textId: Int, listener: DialogInterface.OnClickListener?): AppAlertDialogBuilder {
        setPositiveButton(textId, listener)
        return this
    }

    fun setPositiveRes(textId: Int, listener: DialogInterface.OnClickListener?): AppAlertDialogBuilder =
        setPositiveButtonResource(textId, listener)

    fun setNegativeButtonResource(textId: Int, listener: DialogInterface.OnClickListener?): AppAlertDialogBuilder {
        setNegativeButton(textId, listener)
        return this
    }

    fun setNegativeRes(textId: Int, listener: DialogInterface.OnClickListener?): AppAlertDialogBuilder =
        setNegativeButtonResource(textId, listener)

    fun setPositiveButtonText(text: CharSequence?, listener: DialogInterface.OnClickListener?): AppAlertDialogBuilder {
        setPositiveButton(text, listener)
        return this
    }

    fun setNegativeButtonText(text: CharSequence?, listener: DialogInterface.OnClickListener?): AppAlertDialogBuilder {
        setNegativeButton(text, listener)
        return this
    }

    /**
     * Overridden only to narrow the return type to this class, so a chain can go on with the app's
     * methods after setView; setCancelable below does the same.
     */
    override fun setView(view: View?): AppAlertDialogBuilder {
        super.setView(view)
        return this
    }

    override fun setCancelable(cancelable: Boolean): AppAlertDialogBuilder {
        super.setCancelable(cancelable)
        return this
    }

    override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): AppAlertDialogBuilder {
        dismissListener = onDismissListener
        return this
    }

    override fun create(): AlertDialog {
        // Set on every create, so dialogs from create and from show both report their dismissal;
        // it replaces any listener given to the base builder.
        super.setOnDismissListener {
            // A dialog made with create and shown by the caller was never counted, yet its
            // dismissal still comes here; the check keeps the count from going below zero.
            if (shownCount > 0) {
                shownCount--
            }
            dismissListener?.onDismiss(it)
        }
        return super.create()
    }

    override fun show(): AlertDialog {
        val dialog = create()
        dialog.show()
        shownCount++
        if (width > 0 || height > 0) {
            dialog.window?.setLayout(
                if (width > 0) width else android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                if (height > 0) height else android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        if (positiveButtonColor != 0) {
            // getButton finds the button only once the dialog has been shown, so this comes after
            // show; a dialog without a positive button is left unchanged.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(positiveButtonColor)
        }
        return dialog
    }
}
