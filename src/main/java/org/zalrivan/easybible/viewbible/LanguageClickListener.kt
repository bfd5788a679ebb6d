/*
 * Handles a tap on a language row. Only a language that differs from the current preference takes
 * effect. It moves the radio check, stores the new preference, reloads the version list for it and
 * closes the panel.
 */
package org.zalrivan.easybible.viewbible

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import common.scrollToTop
import common.toLocaleCode
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder

/**
 * 点击语言列表，如果语言有变化就切换到选中的语言
 */
class LanguageClickListener(
    val adapter: LocaleAdapter,
    val holder: BaseViewHolder,
    val fragment: ChooseVersionFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // layoutPosition indexes the adapter's items, so the tapped row's item is read.
        val item = adapter.items[holder.layoutPosition]
        val locale = item.toLocaleCode()
        // Tapping the language already set does nothing, and the panel stays open.
        if (locale != fragment.userSetLocalPref) {
            // 设置上次选中按钮为不选中
            adapter.selectedButton?.isChecked = false
            // 设置当前按钮为选中
            holder.containerView.findViewById<RadioButton>(R.id.checkbox).isChecked = true
            fragment.userSetLocalPref = locale
            // The list is scrolled to the top before it is reloaded for the new language.
            scrollToTop(fragment.findCachedViewById(R.id.rv_version) as RecyclerView)
            fragment.updateLocale()
            fragment.notifyFirstItemChanged()
            fragment.loadMVersions()
            // The logged language is read after updateLocale has run.
            App.instance.firebaseAnalytics.logEvent("读经选择译本切换语言", Bundle().apply {
                this.putString("语言", LanguageUtils.getCurrentLanguage())
            })
            fragment.switchLanguagePanel(false)
        }
    }
}
