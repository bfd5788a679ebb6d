/*
 * Shows a grid of installed activities that accept a plain-text ACTION_SEND intent, so the user
 * can pick one through ShareAdapter. The Activity constructor builds that intent. initView then
 * queries PackageManager with it and turns each match, except one clipboard activity, into a
 * ShareItem holding its package, class name, label and icon. It binds that list, the intent and
 * this dialog to the adapter. setShareTitle uses titleView, which initView assigns, so it works
 * only after initView has run.
 */
package app.share

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dialog.BaseDialog
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity
import org.zalrivan.easybible.R

class ShareAppDialog : BaseDialog {
    var shareIntent: Intent? = null
    lateinit var titleView: TextView
    lateinit var packageManager: PackageManager

    constructor(activity: Activity): super(activity, dpToPx(560f)) {
        shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
        }

        shareIntent?.putExtra(Intent.EXTRA_TEXT, null as String?)
    }

    constructor(activity: YouTubePlayerActivity): super(activity, dpToPx(560f))  {

    }

    override fun initView() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null)

        titleView = rootView.findViewById(R.id.tv_share_title)!!
        packageManager = context.packageManager

        val resInfoList = packageManager.queryIntentActivities(shareIntent!!, 0)
        val collapse = rootView.findViewById<View>(R.id.rv_share_list) as RecyclerView

        // A smallest width under 720dp gives 3 columns, otherwise 4, so a 600dp tablet still gets
        // 3.
        val isMobile = context.resources.configuration.smallestScreenWidthDp < 720
        val columnCount = if (isMobile) 3 else 4

        collapse.layoutManager = GridLayoutManager(context, columnCount)

        val shareApps: MutableList<ShareItem> = ArrayList()

        for (resInfo in resInfoList) {
            // The activity is excluded by a substring match on its class name.
            if (!resInfo.activityInfo.name.contains("com.google.android.apps.gmm.sharing.SendTextToClipboardActivity")) {
                val shareApp = ShareItem()

                shareApp.packageName = resInfo.activityInfo.packageName
                shareApp.name = resInfo.activityInfo.name
                shareApp.label = resInfo.loadLabel(packageManager).toString()
                shareApp.icon = resInfo.loadIcon(packageManager)

                shareApps.add(shareApp)
            }
        }

        collapse.adapter = ShareAdapter(shareApps, shareIntent, this)
        // Item spacing is 24dp, converted to pixels with the system density.
        collapse.addItemDecoration(SpaceItemDecoration(dpToPx(24f)))

        setContentView(rootView)
    }

    fun setShareTitle(title: String?) {
        titleView.visibility = View.VISIBLE
        titleView.text = title
    }

    companion object {
        /**
         * Adds 0.5 before truncating, which rounds to the nearest pixel: 10dp at density 1.75 is
         * 17.5, plus 0.5, giving 18.
         */
        fun dpToPx(dp: Float): Int {
            return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }
    }
}
