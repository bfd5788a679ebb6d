/*
 * Handles a choice from a bookmark row's popup menu: the popup is dismissed first, then the index
 * picks the action. Index 0 opens the edit fragment for the item and reloads the activity's list
 * on its result. Index 1 copies the title and content to the clipboard and shows a toast. Index 2
 * shares the same text. Index 3 asks for confirmation, and ConfirmDeleteMarkerListener then
 * receives the holder, marker and adapter. Any other index only dismisses the popup.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ToastHelper
import app.analytics.shareText
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.TextHelper
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.Marker
import dialog.AppAlertDialogBuilder
import razerdp.basepopup.BasePopupWindow
import org.zalrivan.easybible.base.adapter.BaseViewHolder

/**
 * Implements (BasePopupWindow, Int) -> Unit, so it can be passed wherever that callback type is
 * expected.
 */
class MarkerMenuAction(
        private val item: Marker,
        private val activity: BMListActivity,
        private val title: CharSequence,
        private val content: CharSequence,
        private val marker: Marker,
        private val adapter: BaseListAdapter<Marker>,
        private val holder: BaseViewHolder
    ) : Function2<BasePopupWindow, Int, Unit> {

        override fun invoke(popupWindow: BasePopupWindow, idx: Int) {
            popupWindow.dismiss()
            when (idx) {
                0 -> {
                    EditBMFragment.Factory.newInstance(item._id).run {
                        // A full reload re-queries and re-sorts, so an edited caption or label
                        // shows up in the list.
                        onResult = {
                            this@MarkerMenuAction.activity.reloadMarkers()
                        }
                        show2(this@MarkerMenuAction.activity.supportFragmentManager)
                    }
                }
                1 -> {
                    // Title and content are joined by a newline, and sharing uses the same joined
                    // text.
                    TextHelper.copyToClipboard("$title\n$content")
                    ToastHelper.showToastWithIcon(ResourceUtils.getString(R.string.message_copied, null))
                }
                2 -> {
                    "$title\n$content".shareText()
                }
                3 -> AppAlertDialogBuilder(activity).apply {
                    setTitleText(ResourceUtils.getString(R.string.delete_bookmark, null))
                    setPositiveButtonText(ResourceUtils.getString(R.string.confirm_delete, null), ConfirmDeleteMarkerListener(holder, marker, adapter, activity))
                    setNegativeButtonText(ResourceUtils.getString(R.string.cancel, null), null)
                }.show()
            }
        }
    }
