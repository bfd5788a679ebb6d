/*
 * Click handler where type 0 opens the help detail for a guide entry and logs a Firebase event
 * with the current language and the entry title. Any other type passes a version-list click to
 * VersionListAdapter, along with the version and the fragment.
 */
package org.zalrivan.easybible.more

import android.content.Intent
import android.os.Bundle
import android.view.View
import org.zalrivan.easybible.api.entity.GuideModel
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.viewbible.ChooseVersionFragment
import org.zalrivan.easybible.viewbible.VersionListAdapter

/**
 * target and item are untyped, and each branch casts them, so they must match type or a
 * ClassCastException is thrown.
 */
class UseHelpClickListener(private val type: Int, private val target: Any, private val item: Any):View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val target = target as UseHelpActivity
                val item = item as GuideModel.ListBean
                val intent = Intent(target, UseHelpDetailActivity::class.java)
                // The detail screen receives the guide id under the "id" extra.
                intent.putExtra("id", item.id)
                target.startActivity(intent)
				val title = item.title
				// 发送 Firebase Analytics 埋点
				run {
					val firebaseAnalytics = App.instance.firebaseAnalytics
					val bundle = Bundle().apply {
						putString("语言", LanguageUtils.currentLanguage())
						putString("标题", title)
					}
					firebaseAnalytics.logEvent("使用帮助阅读", bundle)
				}
            }
            else -> VersionListAdapter.handleItemClick(target as MVersion, item as ChooseVersionFragment)
        }
    }
}
