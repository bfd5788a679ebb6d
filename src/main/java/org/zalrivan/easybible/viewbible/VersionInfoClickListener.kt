/*
 * Shows an information dialog for one version. It inflates the layout into the fragment's
 * dialogView field, where the fragment's own methods can reach it. It then adds short and long
 * name lines through appendInfoLine and fills the description from the version or by loading it in
 * a coroutine. Finally it shows a fixed-size dialog whose close control dismisses it.
 */
package org.zalrivan.easybible.viewbible

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.NetworkUtils
import dialog.AppAlertDialogBuilder
import kotlinx.coroutines.launch
import org.zalrivan.easybible.R
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDBT
import org.zalrivan.easybible.model.version.MVersionDb
import splitties.views.inflate

class VersionInfoClickListener(
        private val version: MVersion,
        private val fragment: ChooseVersionFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The bang operator throws if the fragment is detached when the info icon is tapped.
        val context = fragment.context!!
        fragment.dialogView = context.inflate(R.layout.dialog_version_info, null, false)
        val builder = SpannableStringBuilder()


        // 缩写
        if (!version.shortName.isNullOrEmpty()) {
            val line1Title = fragment.getString(R.string.vb_version_shortName_shortName)
            fragment.appendInfoLine(builder, line1Title, version.shortName)
        }
        // 完整名称
        if (!version.longName.isNullOrEmpty()) {
            val line1Title = fragment.getString(R.string.app_title)
            fragment.appendInfoLine(builder, line1Title, version.longName)
        }
        // 描述
        if (version is MVersionDb && version.status != MVersion.V_DOWNLOADED) {
            // Only a database version that is not downloaded shows its stored description. A
            // downloaded database version falls through and gets none here.
            fragment.dialogView.findViewById<TextView>(R.id.tv_description).text = version.description
        } else if (version is MVersionDBT && NetworkUtils.isConnected()) {
            // An MVersionDBT loads its description only while the network is connected, and the
            // load runs on the fragment's coroutine scope.
            fragment.launch {
                fragment.loadVersionDescription(version)
            }
        }

        // The close listener reads dialog when clicked, not when created, so it sees the dialog
        // assigned by show below.
        var dialog: AlertDialog? = null
        fragment.dialogView.findViewById<TextView>(R.id.iv_close).setOnClickListener {
            dialog?.dismiss()
        }
        fragment.dialogView.findViewById<TextView>(R.id.tv_info).apply {
            // All but the last character of the built text is shown.
            text = builder.subSequence(0, builder.length - 1).let { SpannableString.valueOf(it) }
        }

        val dialogBuilder = AppAlertDialogBuilder(fragment.context!!)

        // 显示对话框
        dialog = dialogBuilder.apply {
            // The height is 379 dp; the width is 480 dp on tablets and 327 dp otherwise.
            height = fragment.dp(379).toInt()
            width = fragment.dp(if (fragment.isTablet) 480 else 327).toInt()
        }.setView(fragment.dialogView).show()
    }
}
