/*
 * Shows locales as radio rows and switches the app language when a row is clicked. convert checks
 * the row matching LanguageUtils' current locale and remembers its radio in selectedRadio;
 * selectLanguage moves the check, stores the locale through appLocale and relaunches the app.
 */
package org.zalrivan.easybible.more

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.LocaleListCompat
import click.PositionClickListener
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.LocaleUtilKt
import app.analytics.ViewUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.util.BooleanPreference
import org.zalrivan.easybible.view.LanguageUtils
import java.util.Locale

class LanguageAdapter(list: List<Locale>) : BaseListAdapter<Locale>(list) {
  private val languagePref = BooleanPreference(
    LocaleListCompat.getDefault().get(0)?.language, "language", ""
  )
  /**
   * A delegated property backed by languagePref, whose first argument is the language of the first
   * default system locale; assigning appLocale stores the new value there.
   */
  private var appLocale by languagePref

  /**
   * The radio last checked by convert or selectLanguage, so the next selection can uncheck it.
   */
  var selectedRadio: RadioButton? = null
  override fun getItemLayoutId(): Int {
    return R.layout.item_language
  }

  override fun convert(holder: BaseViewHolder?, locale: Locale) {
    holder ?: return
    holder.itemView?.apply {
      val current = LanguageUtils.getCurrentLocale()
      // Both language and country must match: with current zh_TW, a zh_CN row stays unchecked.
      findViewById<RadioButton>(R.id.checkbox)
        .isChecked = current.language == locale.language && current.country == locale.country

      if (findViewById<RadioButton>(R.id.checkbox).isChecked){
        selectedRadio = findViewById<RadioButton>(R.id.checkbox)
      }
      findViewById<TextView>(R.id.text_view).run {
        LocaleUtilKt.setTextWithFont(
          this,
          ResourceUtils.getDisplayName(locale),
          locale.language == "my"
        )
      }
      // On tablets the divider line starts at parentPanel, and the radio's end margin and the
      // line's start margin both use version_name_width.
      if (App.instance.isTablet()) {
        (findViewById<View>(R.id.line).layoutParams as ConstraintLayout.LayoutParams).startToStart = R.id.parentPanel

        val size = ResourceUtils.getDimension(R.dimen.version_name_width).toInt()
        ViewUtils.setMarginEnd(size, findViewById<RadioButton>(R.id.checkbox))

        ViewUtils.setMarginStart(size, findViewById<View>(R.id.line))
      }
      setOnClickListener(PositionClickListener(this@LanguageAdapter,holder,this, 1))
    }
  }



  /**
   * Makes the row at position the app language: its radio is checked instead of the last one, the
   * choice is stored (as Locale.toString(), e.g. "zh_TW") and the app starts again in it.
   */
  fun selectLanguage(position: Int, row: View) {
    val radio = row.findViewById<RadioButton>(R.id.checkbox)
    // Clicking the already checked row returns early, so the app is not relaunched.
    if (radio.isChecked) {
      return
    }
    selectedRadio?.isChecked = false
    radio.isChecked = true
    selectedRadio = radio
    appLocale = items[position].toString()
    val context = row.context
    // With no launch intent nothing is started, but KillAppRunnable is still posted to the row.
    context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
      it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      context.startActivity(it)
    }
    row.post(KillAppRunnable())
  }
}
