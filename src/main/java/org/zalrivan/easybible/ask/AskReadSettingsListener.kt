/*
 * Applies reading setting changes to the title, publish date and body text of AskDetailActivity. A
 * theme change goes to the ThemeApplier and then to the toolbar background, while typeface and
 * line spacing changes go to all three views alike.
 */
package org.zalrivan.easybible.ask

import org.zalrivan.easybible.R

import android.graphics.Typeface
import extensions.applyContentTextSize
import extensions.applyTextSize
import kotlinx.android.synthetic.main.activity_ask_detail.*
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.util.ResourceUtils
import theme.ThemeApplier

class AskReadSettingsListener(val my: AskDetailActivity, val textStyleHolder: ThemeApplier) : ReadSettings.ReadSettingListener {
    override fun onThemeChanged(theme: Int) {
        textStyleHolder.applyTheme(theme)
        my.updateToolbarBackground()
    }

    override fun onTypefaceChanged(typeface: Typeface) {
        my.tv_title.typeface = typeface
        my.tv_publish_date.typeface = typeface
        my.tv_text.typeface = typeface
    }

    override fun onLineSpacingChanged(lineSpacing: Float) {
        my.tv_title.setLineSpacing(0f, lineSpacing)
        my.tv_publish_date.setLineSpacing(0f, lineSpacing)
        my.tv_text.setLineSpacing(0f, lineSpacing)
    }

    override fun onReset() {
        // A reset restores the title and date sizes from their dimension resources and the body
        // size through applyContentTextSize; typeface and spacing are not touched here.
        my.tv_title.applyTextSize(ResourceUtils.resolveDimension(R.dimen.ask_detail_title_size))
        my.tv_publish_date.applyTextSize(ResourceUtils.resolveDimension(R.dimen.ask_publish_date_size))
        my.tv_text.applyContentTextSize()
    }
}
