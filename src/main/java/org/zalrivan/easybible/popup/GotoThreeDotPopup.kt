/*
 * Three-dot popup with a show-verses switch and a radio group that chooses between grid and list
 * style. Views are found through a per-id cache over the content view. The init block first sets
 * the switch and radio group from the current flags and the stored grid-style preference, then
 * applies the enabled state, and only after that attaches the listeners. Changing gridStyleEnabled
 * does not update any views by itself, so updateGridStyleState has to run again to refresh the
 * grid row.
 */
package org.zalrivan.easybible.popup

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.annotation.IdRes
import androidx.appcompat.widget.SwitchCompat

import org.zalrivan.easybible.util.ResourceUtils

import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.BooleanPreference

import razerdp.custom.ThreeDotPopup

import ui.animation.StyleGroupListener as GridStyleCheckedChangeListener
import ui.animation.OnAddLabelClickListener
import ui.animation.OnDoneClickListener
import ui.animation.PopupCheckListener as ShowVersesCheckedChangeListener

class GotoThreeDotPopup(context: Context) : ThreeDotPopup(context) {

    override fun getLayoutResId(): Int = R.layout.popup_goto_three_dot

    var onVersesChanged: ((Boolean) -> Unit)? = null
    var onStyleChanged: ((Boolean) -> Unit)? = null

    /**
     * Only views that are found get cached. An id missing from the layout makes findCachedView
     * return null through the non-local return and is never stored, so it is searched again on
     * every call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    @JvmField
    val contentView: View = getContentView()

    fun findCachedView(@IdRes id: Int): View? {
        return viewCache.getOrPut(id) { contentView.findViewById(id) ?: return null }
    }

    var showVerses = true
    var gridStyleEnabled = true
    private var isBookGridStyle by BooleanPreference(
        true,
        ResourceUtils.getString(R.string.prefs_book_grid_style, context),
        ""
    )
    /**
     * Read from the preference once, at construction, so later preference writes don't change this
     * value.
     */
    val bookGridStyle = isBookGridStyle

    init {
        (findCachedView(R.id.sc_show_verses) as SwitchCompat?)?.isChecked = showVerses
        (findCachedView(R.id.rg_style_group) as RadioGroup).check(
            if (bookGridStyle && gridStyleEnabled) R.id.rb_grid_style else R.id.rb_list_style
        )
        // The check states are set before any listener is attached, so restoring them does not
        // fire the listeners below.
        updateGridStyleState()
        (findCachedView(R.id.sc_show_verses) as SwitchCompat)
            .setOnCheckedChangeListener(ShowVersesCheckedChangeListener(this))
        (findCachedView(R.id.ll_grid_style) as LinearLayout)
            .setOnClickListener(OnDoneClickListener(this, 0))
        (findCachedView(R.id.ll_list_style) as LinearLayout)
            .setOnClickListener(OnAddLabelClickListener(this, 0))
        (findCachedView(R.id.rg_style_group) as RadioGroup).setOnCheckedChangeListener(
            GridStyleCheckedChangeListener(
                this
            )
        )
    }

    /**
     * Disabling dims the grid row to 0.3 alpha and also disables its radio button, while enabling
     * restores full opacity.
     */
    fun updateGridStyleState() {
        findCachedView(R.id.ll_grid_style)?.isEnabled = gridStyleEnabled
        (findCachedView(R.id.ll_grid_style) as LinearLayout).alpha =
            if (gridStyleEnabled) 1.0f else 0.3f
        (findCachedView(R.id.rb_grid_style) as RadioButton?)?.isEnabled = gridStyleEnabled
    }
}
