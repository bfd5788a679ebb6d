/*
 * Reacts to each app-start result by updating the user screen. When the result carries recommended
 * apps, the recommend group is shown with a heading and a RecommendAppAdapter list; when the
 * result is null or has no apps, the group is hidden. Any user messages in the result are stored
 * through MessageSync before the fragment's message badge is refreshed.
 */
package org.zalrivan.easybible.user

import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.AppStartModel
import org.zalrivan.easybible.user.sync.MessageSync
import app.analytics.ViewUtils

class AppStartObserver(private val fragment: UserFragment) :
    Observer<AppStartModel?> {

    override fun onChanged(t: AppStartModel?) {
        t?.let { res ->

            if (res.recommendApp.isNullOrEmpty()) {
                ViewUtils.hide(fragment.findChildView<Group>(R.id.group_recommend), true)
            } else {
                ViewUtils.show(fragment.findChildView<Group>(R.id.group_recommend))
                fragment.findChildView<TextView>(R.id.tv_recommend).text =
                    fragment.context!!.resources.getString(
                        if (res.recommendApp.size == 1) R.string.user_recommend_app else R.string.user_recommend_apps
                    )
                fragment.findChildView<RecyclerView>(R.id.rv_recommend).adapter =
                    RecommendAppAdapter(fragment, res.recommendApp)
            }
            if (!res.userMessage.isNullOrEmpty()) {
                MessageSync.saveMessages(res.userMessage)
                fragment.updateMessageBadge()
            }
        }
            ?: ViewUtils.hide(fragment.findChildView<Group>(R.id.group_recommend), true)
    }
}
