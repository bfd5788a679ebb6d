/*
 * Shows a dialog that creates a bookmark for selected verses or edits a stored one. A "marker_id"
 * argument of zero means a new bookmark built from the book, chapter and verse-selection
 * arguments; any other id loads that Marker and its labels from AppConfig.preferenceStore.
 * initView reads the arguments into marker, verseBcvs and labels, and loadData fills the caption
 * field, sets the button states and attaches listeners that receive this fragment. Label editing
 * opens EditLabelFragment, whose callback replaces labels and redraws the chips; when that dialog
 * is destroyed, a marker sync starts.
 */
package org.zalrivan.easybible.viewbible

import adapt.isWideScreen
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.analytics.DeviceUtils
import app.analytics.setGone
import app.analytics.show
import com.blankj.utilcode.util.KeyboardUtils
import dialog.OnEditClickListener
import kotlinx.android.synthetic.main.dialog_bookmark.*
import org.zalrivan.easybible.R
import org.zalrivan.easybible.ask.AskClickListener2
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.Label
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.user.sync.MarkerSync
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.VerseSelection
import org.zalrivan.easybible.util.VerseUtils
import org.zalrivan.easybible.util.ViewCompatUtils
import org.zalrivan.easybible.view.EditClickListener
import ui.animation.OnAddLabelClickListener
import ui.animation.OnDoneClickListener
import views.factory.viewFactory2

class EditBMFragment : BaseDialogFragment() {

    /**
     * Stays null for a new bookmark; when non-null, loadData takes the edit branch and getPageName
     * returns the edit-page name.
     */
    var marker: Marker? = null
    var bookIndex: Int = 0
    var chapterIndex: Int = 0
    var selectedVerse: VerseSelection? = null
    var labels = ArrayList<Label>()
    /**
     * Lazy, so a MarkerSync is built the first time a label dialog is destroyed and the same one
     * is reused after that.
     */
    private val mUploadDatSource by lazy { MarkerSync() }

    override fun getLayoutId(): Int = R.layout.dialog_bookmark

    override fun initView() {

        // A missing key also reads as 0L, so the dialog then treats the bookmark as new.
        val markerId = arguments!!.getLong("marker_id", 0L)

        tv_title.text = if (markerId == 0L) {
            org.zalrivan.easybible.util.ResourceUtils.getString(R.string.BM_add_title, context)
        } else {
            marker = AppConfig.preferenceStore.getMarkerById(markerId)
            // Done starts disabled in edit mode; loadData enables it again after it fills in the
            // caption.
            iv_done.isEnabled = false
            org.zalrivan.easybible.util.ResourceUtils.getString(R.string.BM_edit_title, context)
        }

        bookIndex = arguments!!.getInt("bookIndexForNew", NO_INDEX)
        chapterIndex = arguments!!.getInt("chapterIndexForNew", NO_INDEX)
        selectedVerse = arguments!!.getParcelable("selectedVerseForNew")

        // The local val lets the property, which is a var, smart-cast to a non-null Marker in the
        // branch below.
        val marker = marker
        when {
            marker != null -> {
                verseBcvs = marker.bcvArray
                labels = AppConfig.preferenceStore.getLabelsForMarker(marker) as ArrayList<Label>
            }
            // Reached only without a marker; if selectedVerse is also null, verseBcvs keeps its
            // empty default.
            selectedVerse != null -> verseBcvs = VerseUtils.formatAll(bookIndex, chapterIndex, selectedVerse!!) as List<String>
        }
    }

    override fun loadData() {
        if (marker != null) {
            et_user_bookmark.setText(marker!!.caption)
            iv_done.isEnabled = true
            // Edit mode starts with Edit shown and Delete and Done hidden until a change calls
            // updateButtonVisibility(true).
            updateButtonVisibility(false)
        } else {
            // A new bookmark's caption is prefilled with reference text built from the book and
            // chapter indexes and the selection.
            et_user_bookmark.setText(AppConfig.internalVersion.getSameBookSameChapterReference(bookIndex, chapterIndex, selectedVerse))
            iv_edit.setGone(true)
            iv_delete.setGone(true)
        }
        if (!DeviceUtils.isTablet() && activity is BMListActivity) {
            iv_close.setImageResource(R.drawable.public_2_operation_06_close_black_1)
        }
        et_user_bookmark.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimming means a caption of only spaces counts as empty and disables Done.
                val isValid = s != null && s.trim().isNotEmpty()
                if (iv_done.isEnabled != isValid) {
                    iv_done.isEnabled = isValid
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        et_user_bookmark.onFocusChangeListener = EditBookmarkFocusListener(this)
        iv_edit.setOnClickListener(OnEditClickListener(this, 1))
        iv_delete.setOnClickListener(EditClickListener(this, 1))
        iv_done.setOnClickListener(OnDoneClickListener(this, 1))
        iv_add_label.setOnClickListener(OnAddLabelClickListener(this, 1))
        iv_close.setOnClickListener(AskClickListener2(this, 1))

        refreshLabels()
    }

    var onResult: ((Boolean) -> Unit)? = null
    var verseBcvs: List<String> = ArrayList()

    /**
     * With showDone = true, Edit is hidden and Delete and Done are shown; with false, the reverse.
     */
    fun updateButtonVisibility(showDone: Boolean) {
        iv_edit.visibility = if (showDone) View.GONE else View.VISIBLE
        iv_delete.visibility = if (showDone) View.VISIBLE else View.GONE
        iv_done.visibility = if (showDone) View.VISIBLE else View.GONE
    }

    /**
     * Rebuilds the chips from labels on every call; removeAllViews keeps repeated calls from
     * adding duplicate chips.
     */
    fun refreshLabels() {
        if (labels.isEmpty()) {
            fl_labels.setGone(true)
        } else {
            fl_labels.show()
            fl_labels.removeAllViews()
            for (label in labels) {
                val labelContext = context!!
                val labelView = labelContext.viewFactory2.createView(labelContext)
                // Clears whatever id the factory view carries, so the chips added here have no
                // ids.
                labelView.id = View.NO_ID
                fl_labels.addView((labelView as TextView).apply {
                    text = label.name
                        setTextColor(
                            if (Build.VERSION.SDK_INT >= 23) context.getColor(R.color.white_1)
                            else context.resources.getColor(R.color.white_1)
                        )
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.public_1_font_2))
                        if (!isWideScreen()) {
                            // Converts dp to px using the screen density: at density 2.0, 12 dp by
                            // 6 dp becomes 24 px by 12 px. Wide screens use 8 dp vertically
                            // instead.
                            setPadding(
                                (12 * context.resources.displayMetrics.density).toInt(),
                                (6 * context.resources.displayMetrics.density).toInt(),
                                (12 * context.resources.displayMetrics.density).toInt(),
                                (6 * context.resources.displayMetrics.density).toInt()
                            )
                        } else {
                            setPadding(
                                (12 * context.resources.displayMetrics.density).toInt(),
                                (8 * context.resources.displayMetrics.density).toInt(),
                                (12 * context.resources.displayMetrics.density).toInt(),
                                (8 * context.resources.displayMetrics.density).toInt()
                            )
                        }
                    compoundDrawablePadding = (4 * context.resources.displayMetrics.density).toInt()
                        val drawable = ResourceUtils.getDrawableWithContext(R.drawable.bookmarking_label_02_default, null)
                        // setCompoundDrawables draws using the drawable's bounds, so the icon is
                        // given a fixed 12 dp square here.
                        drawable.setBounds(
                            0,
                            0,
                            (12 * context.resources.displayMetrics.density).toInt(),
                            (12 * context.resources.displayMetrics.density).toInt()
                        )
                        // On API 17 and above the icon goes through
                        // ViewCompatUtils.setStartDrawable; older versions put it in the left
                        // slot.
                        if (Build.VERSION.SDK_INT >= 17) {
                            ViewCompatUtils.setStartDrawable(this, drawable)
                        } else {
                            setCompoundDrawables(drawable, null, null, null)
                        }
                }, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    fun onAddLabelsClick() {
        // Drops focus and the keyboard before the label dialog opens on top.
        et_user_bookmark.clearFocus()
        et_user_bookmark?.let { KeyboardUtils.hideSoftInput(it) }
        if (activity != null) {
            val labelDialog = EditLabelFragment()
            val bundle = Bundle()
            // With no labels the bundle has no "labels" entry at all, not an empty list.
            if (labels.isNotEmpty()) {
                bundle.putParcelableArrayList("labels", labels)
            }
            labelDialog.arguments = bundle
            labelDialog.onLabelsChanged = { flags ->
                // The bookmark counts as changed when the chosen label set differs from the current one
                val changed = if (flags.size != labels.size) {
                    true
                }
                else if (flags.isNotEmpty()) {
                        val existingFlags = labels.map { it.flag }
                    var result = false
                    flags.forEach { flag ->
                        if (!existingFlags.contains(flag)) {
                            result = true
                        }
                    }
                    result
                } else {
                    false
                }
                if (changed) {
                    // Only ever switches to Done/Delete; an unchanged label set leaves the buttons
                    // as they were.
                    updateButtonVisibility(true)
                }
                labels.clear()
                labels.addAll(AppConfig.preferenceStore.getLabelsForFlags(flags))
                refreshLabels()
                iv_done.isEnabled = !et_user_bookmark.text.isNullOrBlank()
            }
            // The sync starts each time the label dialog is destroyed, whether or not the labels
            // changed.
            labelDialog.onDestroyCallback = {
                mUploadDatSource.startSync(false, false, null)
            }
            labelDialog.show2(activity!!.supportFragmentManager)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun dismiss() {
        // Hides the keyboard while the field still exists; ?. skips this when the field view is
        // null.
        et_user_bookmark?.let { KeyboardUtils.hideSoftInput(it) }
        super.dismiss()
    }

    override fun getPageName(): String =
        if (marker == null) "\u8bfb\u7ecf\u4e66\u7b7e\u521b\u5efa\u9875" else "\u8bfb\u7ecf\u4e66\u7b7e\u7f16\u8f91\u9875"

    companion object Factory {

        const val NO_INDEX = 0

        /**
         * Only the marker id carries information here. Both indexes get NO_INDEX and the selection
         * is null, so for markerId 0 initView leaves verseBcvs empty.
         */
        fun newInstance(markerId: Long): EditBMFragment {
            val fragment = EditBMFragment()
            val bundle = Bundle()
            bundle.putLong("marker_id", markerId)
            bundle.putInt("bookIndexForNew", NO_INDEX)
            bundle.putInt("chapterIndexForNew", NO_INDEX)
            bundle.putParcelable("selectedVerseForNew", null)
            fragment.arguments = bundle
            return fragment
        }
    }

}
