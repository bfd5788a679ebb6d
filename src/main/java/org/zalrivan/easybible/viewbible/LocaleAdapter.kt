/*
 * Lists locales, each with a radio button. A row is checked when its locale equals the fragment's
 * currentLocal, and the name comes from ResourceUtils.displayName. Clicks go to
 * LanguageClickListener along with the adapter, the holder and the fragment.
 */
package org.zalrivan.easybible.viewbible

import android.widget.RadioButton
import android.widget.TextView
import org.zalrivan.easybible.util.ResourceUtils
import extensions.setLanguageText
import org.zalrivan.easybible.R
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import java.util.Locale

class LocaleAdapter(val fragment: ChooseVersionFragment, list: List<Locale>): BaseListAdapter<Locale>(list) {
    override fun getItemLayoutId(): Int = R.layout.item_locale
    var selectedButton: RadioButton? = null
    override fun convert(holder: BaseViewHolder, item: Locale) {
        holder.containerView.findViewById<RadioButton>(R.id.checkbox).isChecked = fragment.currentLocal == item
        // selectedButton is never cleared on bind, so it keeps the last checked button that was
        // bound.
        if(holder.containerView.findViewById<RadioButton>(R.id.checkbox).isChecked) {
            selectedButton = holder.containerView.findViewById<RadioButton>(R.id.checkbox)
        }
        // The flag is true only for the language code "my".
        holder.containerView.findViewById<TextView>(R.id.text_view).setLanguageText(ResourceUtils.displayName(item), item.language == "my")


        holder.itemView.setOnClickListener(LanguageClickListener(this,holder,  fragment))
    }
}
