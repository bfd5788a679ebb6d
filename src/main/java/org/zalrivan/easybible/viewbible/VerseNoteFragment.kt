/*
 * Dialog fragment for creating or editing a note tied to a set of verse references. initView reads
 * the arguments built by NoteFragmentFactory. It either loads a stored Marker by id or derives
 * references and entities from a book, chapter and verse selection. loadData then fills in the
 * caption, picks edit or read mode and wires up the buttons. RemoveVerseClickListener edits the
 * shared bcvList and verseEntities, then calls back into updateEditMode and updateDoneState to
 * refresh the toolbar.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.app.Session
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import app.analytics.DeviceUtils
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ViewUtils
import app.ui.handlers.FragmentClickListener
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.easyread.editimage.ActionClickListener
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.model.PreferenceEntity
import org.zalrivan.easybible.util.VerseSelection
import org.zalrivan.easybible.util.VerseUtils

class VerseNoteFragment : BaseDialogFragment() {
    var bookIndex = 0
    var chapterIndex = 0
    var selectedVerse: VerseSelection? = null
    var verseEntities: MutableList<PreferenceEntity> = ArrayList()
    var bcvList: MutableList<String> = ArrayList()
    var marker: Marker? = null
    var onResult: ((Boolean) -> Unit)? = null


    /**
     * The page name differs between creating a note (no marker loaded) and editing a stored one.
     */
    override fun getPageName(): String {
        return if (marker == null) "读经笔记创建页" else "读经笔记编辑页"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_note
    }

    override fun initView() {
        // A marker id of 0 means a new note. Any other value loads that stored Marker, and later
        // methods treat a non-null marker as editing.
        val markerId = arguments!!.getLong("marker_id", 0)
        val title = requireView().findViewById<TextView>(R.id.tv_title)
        title.text = if (markerId == 0L) {
            ResourceUtils.getString(R.string.user_note_new_title, context)
        } else {
            marker = AppConfig.getPreferenceStore().getMarkerById(markerId)
            requireView().findViewById<ImageView>(R.id.iv_done).isEnabled = false
            ResourceUtils.getString(R.string.user_note_edit_title, context)
        }

        // These keys are read for every instance, which is why newMarkerInstance fills them with
        // zeros. A missing selection falls back to an empty VerseSelection.
        bookIndex = arguments!!.getInt("bookIndexForNewNote", 0)
        chapterIndex = arguments!!.getInt("chapterIndexForNewNote", 0)
        selectedVerse =
            arguments!!.getParcelable("selectedVerseForNewNote") ?: VerseSelection()


        marker.let {
            if (it != null) {
                // A stored note takes its references from the marker. A new note formats them from
                // the book, chapter and selection, and loads entities for that same book and
                // chapter.
                bcvList = it.bcvArray
                verseEntities =
                    Session.activeVersion.getPreferenceEntityFromBcvArray(it.bcvArray)
            } else {
                bcvList = VerseUtils.formatAll(bookIndex, chapterIndex, selectedVerse) as MutableList<String>
                verseEntities = Session.activeVersion.getPreferenceEntityFromSameBC(
                    bookIndex,
                    chapterIndex,
                    selectedVerse
                )
            }
        }

        updateDoneState()
    }

    override fun loadData() {
        // On tablets the fragment runs as a dialog, so resize-on-keyboard is set on the dialog's
        // window; otherwise it is set on the host activity's window.
        if (isTablet) {
            dialog?.let {
                it.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
            applyStatusBarFix()
        } else {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // A stored note opens out of edit mode with its caption filled in; a new note opens
        // straight in edit mode.
        marker.let {
            if (it != null) {
                val noteText = requireView().findViewById<EditText>(R.id.et_user_note)
                noteText.setText(it.caption)
                updateEditMode(false)
            } else {
                updateEditMode(true)
            }
        }

        // On phones hosted by NoteListActivity, the close button shows a back arrow instead.
        if (!DeviceUtils.isTablet()) {
            if (activity is NoteListActivity) {
                requireView().findViewById<ImageView>(R.id.iv_close).setImageResource(R.drawable.ic_back)
            }
        }

        requireView().findViewById<EditText>(R.id.et_user_note).onFocusChangeListener =
            NoteFocusChangeListener(this)
        requireView().findViewById<ImageView>(R.id.iv_edit)
            .setOnClickListener(ActionClickListener(this, 1))
        requireView().findViewById<ImageView>(R.id.iv_delete)
            .setOnClickListener(DeleteConfirmClickListener(this))
        requireView().findViewById<ImageView>(R.id.iv_done)
            .setOnClickListener(app.ui.handlers.ActionClickListener(this, 2))
        requireView().findViewById<ImageView>(R.id.iv_add_verses)
            .setOnClickListener(AddVerseClickListener(this))
        requireView().findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener(FragmentClickListener(this, 1))

        setupVerseList()

        // Only instances not opened read-only move focus to the note field; newVerseInstance
        // always sets read to false.
        if (!arguments!!.getBoolean("read")) {
            requireView().findViewById<EditText>(R.id.et_user_note).requestFocus()
        }
    }

    /**
     * Done is enabled, and the empty placeholder hidden, only while at least one verse remains, so
     * removing the last verse disables saving.
     */
    fun updateDoneState() {
        requireView().findViewById<ImageView>(R.id.iv_done).isEnabled = verseEntities.isNotEmpty()
        requireView().findViewById<TextView>(R.id.tv_no_verses).visibility =
            if (verseEntities.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * In edit mode the edit icon is hidden and done is shown; delete appears only when editing a
     * stored marker. For example, a new note in edit mode shows only done.
     */
    fun updateEditMode(editMode: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_edit).visibility =
            if (editMode) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_delete).visibility =
            if (editMode && marker != null) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.iv_done).visibility =
            if (editMode) View.VISIBLE else View.GONE
        updateDoneState()
    }

    /**
     * The adapter is created once and seeded from verseEntities in its init block. Later calls
     * only replace its items, so the same adapter and its row listeners stay in place.
     */
    fun setupVerseList() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_verses_name)
        if (recyclerView.adapter == null) {
            recyclerView.adapter = object : BaseListAdapter<PreferenceEntity>() {
                override fun getItemLayoutId(): Int {
                    return R.layout.item_selected_verse
                }

                init {
                    replaceItems(verseEntities)
                }

                override fun convert(holder: BaseViewHolder, item: PreferenceEntity) {
                    holder.containerView.findViewById<TextView>(R.id.tv_verses_name).text =
                        item.reference
                    holder.containerView.findViewById<ImageView>(R.id.iv_selected_verse_cancel)
                        .setOnClickListener(RemoveVerseClickListener(this@VerseNoteFragment, item, this))
                    holder.itemView.setOnClickListener(VerseDetailClickListener(this@VerseNoteFragment, item))
                }
            }
        } else {
            (recyclerView.adapter as BaseListAdapter<PreferenceEntity>).replaceItems(verseEntities)
        }
    }

    object NoteFragmentFactory {
        /**
         * Opens a stored note by id. The new-note keys get neutral values because initView reads
         * them for every instance.
         */
        fun newMarkerInstance(readOnly: Boolean, markId: Long): VerseNoteFragment {
            val instance = VerseNoteFragment()
            val bundle = Bundle()
            bundle.putLong(
                "marker_id",
                markId
            )
            bundle.putInt("bookIndexForNewNote", 0)
            bundle.putInt("chapterIndexForNewNote", 0)
            bundle.putParcelable("selectedVerseForNewNote", null)
            bundle.putBoolean("read", readOnly)
            instance.arguments = bundle
            return instance
        }

        /**
         * Opens a new note for a book, chapter and verse selection; marker id 0 sends initView
         * down the new-note path.
         */
        fun newVerseInstance(
            bookIndex: Int,
            chapterIndex: Int,
            verse: VerseSelection?
        ): VerseNoteFragment {
            val instance = VerseNoteFragment()
            val bundle = Bundle()
            bundle.putLong("marker_id", 0L)
            bundle.putInt("bookIndexForNewNote", bookIndex)
            bundle.putInt("chapterIndexForNewNote", chapterIndex)
            bundle.putParcelable("selectedVerseForNewNote", verse)
            bundle.putBoolean("read", false)
            instance.arguments = bundle
            return instance
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }

    override fun dismiss() {
        // Hides the keyboard before dismissing; requireView throws if the view has already been
        // destroyed.
        val view = requireView().findViewById<EditText>(R.id.et_user_note)
        KeyboardUtils.hideSoftInput(view)

        super.dismiss()
    }
}
