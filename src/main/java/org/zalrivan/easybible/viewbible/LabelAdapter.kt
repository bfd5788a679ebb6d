/*
 * Edits labels inline in a RecyclerView. Every row whose position is not the last shows a stored
 * label with a checkbox and a swipe menu, and the last row is a blank entry for typing a new
 * label. convert binds each row and hands clicks, keys, focus and checkbox changes to listener
 * objects that receive this adapter. Those listeners and saveCurrentLabel share the adapter's
 * public fields, such as focusedPosition, newLabelText and the pending flags. saveCurrentLabel
 * writes the row at focusedPosition to the Label table, renaming duplicates, and appends a fresh
 * entry row after the last row is saved. The lateinit recyclerView is only set by
 * onAttachedToRecyclerView, so that must run before a save or a scroll.
 */
package org.zalrivan.easybible.viewbible

import android.os.Bundle
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import app.dao.UserDataDao
import dialog.AppAlertDialogBuilder
import diff.LabelDiffCallback
import org.zalrivan.easybible.util.ResourceUtils
import idgen.IdGenerator
import kotlin.jvm.internal.Ref
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.Label
import org.zalrivan.easybible.more.ViewClickDispatcher
import org.zalrivan.easybible.user.ActionClickListener
import org.zalrivan.easybible.user.UiActionRunnable
import app.analytics.ViewUtils
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.MyEditView
import org.zalrivan.easybible.view.PlaylistDialogClickListener

import org.zalrivan.easybible.base.adapter.BaseViewHolder

class LabelAdapter : BaseListAdapter<Label>(LabelDiffCallback()) {

    /**
     * Reading this before onAttachedToRecyclerView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView // 定义属性

    /**
     * Consumed by the next bind of the last row, which schedules a scroll to the end and then
     * clears the flag.
     */
    var scrollPending: Boolean = false
    /**
     * When set, the next bind of the last row copies newLabelText into its edit field once, then
     * clears the flag.
     */
    var pendingSetText: Boolean = false
    /**
     * While true, the Enter action saves nothing, and saveCurrentLabel returns true without
     * writing.
     */
    var skipSave: Boolean = false
    var focusPending: Boolean = false // 添加标志以跟踪待处理的焦点请求
    /**
     * convert calls this with true when it requests focus for a row, and with false when it clears
     * focus.
     */
    var focusCallback: ((Boolean) -> Unit)? = null
    var isEditing = false
    /**
     * Raised by convert around its own clearFocus call. If it is still set when the row at
     * focusedPosition binds, that row gives up focus and focusedPosition drops to -1.
     */
    var ignoreFocusChange = false
    var hasChanges = false

    var layoutManager: LinearLayoutManager? = null


    /**
     * Flags of the checked labels. convert reads this set to restore each checkbox, because a
     * recycled view may still show the previous row's state. The set ignores duplicate flags.
     */
    val checkedFlags = LinkedHashSet<String>()
    /**
     * Adapter position of the row being edited, or -1 when none is. saveCurrentLabel rejects any
     * value outside 0 until itemCount.
     */
    var focusedPosition = -1
    /**
     * Trimmed by saveCurrentLabel and reset to an empty string after a successful save.
     */
    var newLabelText: String = ""
    /**
     * Set to false only when a save is rejected.
     */
    var isValid : Boolean = true
    /** Set while the duplicate-or-too-long dialog is up; the focus loss it causes then skips one save. */
    var titleExisted = false
    /**
     * Set to true when the rejection dialog is shown.
     */
    var isShowingDialog = false

    override fun getItemLayoutId(): Int {
        return R.layout.item_label_edit
    }

    /**
     * Builds the callback that NewlineLengthFilter runs on Enter. It saves only when saves are not
     * skipped, the trimmed text is not empty and focusedPosition lies within 0 until itemCount.
     */
    private fun onBindEnterAction(labelAdapter: LabelAdapter, holder: BaseViewHolder): (() -> Unit) {

        var lamda : () -> Unit =  {
            if (!skipSave) {
                val text = newLabelText.trim()
                if (text.isNotEmpty() && focusedPosition < itemCount) {
                    if (focusedPosition >= 0) {
                        labelAdapter.saveCurrentLabel()
                    }
                }
            }
        }
        return lamda
    }
    /**
     * Listeners are attached again on every bind, because recycled holders still carry those of
     * the row they showed before.
     */
    override fun convert(holder: BaseViewHolder, item: Label) {

        holder.containerView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener(
            ActionClickListener(holder, 1, item, this)
        )


        // The filter caps the length and runs the save callback on Enter.
        holder.containerView.findViewById<MyEditView>(R.id.et_label).filters = arrayOf<InputFilter>(NewlineLengthFilter(onBindEnterAction(this, holder)))
        holder.containerView.findViewById<MyEditView>(R.id.et_label).setOnClickListener(
            ViewClickDispatcher(holder, 2)
        )

        // Example: with 3 items, positions 0 and 1 show labels and position 2 is the entry row.
        if (holder.adapterPosition != itemCount - 1) {
            holder.containerView.findViewById<SwipeMenuLayout>(R.id.sml_item_root).setSwipeEnable(true)
            holder.containerView.findViewById<CheckBox>(R.id.cb_check).isChecked = checkedFlags.contains(item.flag)
            holder.containerView.findViewById<CheckBox>(R.id.cb_check).visibility = View.VISIBLE
            holder.containerView.findViewById<ImageView>(R.id.iv_add).visibility = View.GONE

            holder.containerView.findViewById<MyEditView>(R.id.et_label).setText(ResourceUtils.toDisplayText(item.name))
            holder.containerView.findViewById<CheckBox>(R.id.cb_check)
                .setOnCheckedChangeListener(
                    LabelCheckedChangeListener(
                        this,
                        holder
                    )
                )
        } else { // 最后一个条目

            // quickClose collapses any swipe menu left open by a recycled row, before swiping is
            // turned off for the entry row.
            holder.containerView.findViewById<SwipeMenuLayout>(R.id.sml_item_root).quickClose()
            holder.containerView.findViewById<SwipeMenuLayout>(R.id.sml_item_root).setSwipeEnable(false)
            holder.containerView.findViewById<CheckBox>(R.id.cb_check).isChecked = false
            holder.containerView.findViewById<CheckBox>(R.id.cb_check).visibility = View.GONE
            holder.containerView.findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE

            // Cleared so that a recycled holder does not bring a label name into the entry row.
            holder.containerView.findViewById<MyEditView>(R.id.et_label).setText(ResourceUtils.toDisplayText(""))

            holder.containerView.findViewById<ImageView>(R.id.iv_add)
                .setOnClickListener(ViewClickDispatcher(holder, 2))

            if (pendingSetText) {
                holder.containerView.findViewById<MyEditView>(R.id.et_label).setText(ResourceUtils.toDisplayText(newLabelText))
                pendingSetText = false
            }
            if (scrollPending) {
                // The scroll runs 200 ms later. Math.max keeps the target at 0 when itemCount is
                // 0, instead of -1.
                recyclerView.postDelayed(
                    { recyclerView.smoothScrollToPosition(Math.max(0, itemCount - 1)) }, 200)
                scrollPending = false
            }
        }


        holder.containerView.findViewById<MyEditView>(R.id.et_label).setOnKeyListener(
            EditLabelKeyListener(this, holder)
        )

        // Each row gets its own empty Ref to hold a TextWatcher.
        holder.containerView.findViewById<MyEditView>(R.id.et_label).setOnFocusChangeListener(
            LabelFocusChangeListener(
                this,

                holder,
                Ref.ObjectRef<TextWatcher?>()
            )
        )
        println("FocusProblem onBind pos:" + holder.adapterPosition + " fosPos: " + focusedPosition)
        // With -1, every bound row drops focus. With a match, the bound row takes focus. Any other
        // value leaves the row untouched.
        when (focusedPosition) {
            -1 -> {
                ignoreFocusChange = true
                holder.containerView.findViewById<MyEditView>(R.id.et_label).clearFocus()
                focusCallback?.invoke(false)
                ignoreFocusChange = false
            }
            holder.adapterPosition -> {
                if (focusPending) {
                    focusPending = false
                }
                // Dropping focus here and resetting focusedPosition sends later binds into the -1
                // branch.
                if (ignoreFocusChange){
                    holder.containerView.findViewById<MyEditView>(R.id.et_label).clearFocus()
                    focusCallback?.invoke(false)
                    ignoreFocusChange = false
                    focusedPosition = -1
                }
                else{
                    holder.containerView.findViewById<MyEditView>(R.id.et_label).apply {
                        // The view is made focusable before requestFocus, so the request can
                        // succeed.
                        isFocusable = true
                        isFocusableInTouchMode = true
                        requestFocus()
                        println("FocusProblem onBind requestFocus position: $focusedPosition et:$this")

                        // 延迟执行
                        post(UiActionRunnable(this, 1))
                        // Moves the caret after the last character.
                        setSelection(text!!.length)
                        focusCallback?.invoke(true)
                    }
                }

            }
        }
    }

    /**
     * Returns true when there is nothing to save, when saving is skipped, or when the save
     * succeeds. Returns false when focusedPosition is out of range or the name is rejected, and in
     * the rejected case it also shows a dialog.
     */
    fun saveCurrentLabel(): Boolean {
        if (skipSave) {
            return true
        }
        val newLabelText = newLabelText.trim()
        // Blank input counts as success and writes nothing.
        if (newLabelText.isEmpty()) {
            return true
        }
        if (focusedPosition >= itemCount || focusedPosition < 0) {
            return  false
        }

        val item = getItem(focusedPosition)
        // The entry row gets a new flag and an order one above the current maximum. For example, a
        // max label_order of 7 gives 8.
        if (focusedPosition == itemCount - 1) {
            item.flag = IdGenerator.newId()
            val statement =
                AppConfig.getPreferenceStore().dbHelper.readableDatabase.compileStatement(
                    "select max(label_order) from Label"
                )
            val order = try {
                statement.simpleQueryForLong()
            } finally {
                statement.close()
            }
            item.labelOrder = order.toInt() + 1
        }
        val oldName = item.name
        item.name = newLabelText.trim()

        // A clash means another label, with a different flag, already has exactly this name.
        val getLabelsByNameExceptNoSynced = AppConfig.getPreferenceStore()
            .getLabelsByLikeNameExceptNoSynced(item.name)
        val currNames = getLabelsByNameExceptNoSynced.map { it.name }
        val index2 = getLabelsByNameExceptNoSynced.indexOfFirst {
            it.flag != item.flag && it.name == item.name
        }
        // Appends the smallest free numeric suffix. For example, if "Prayer" and "Prayer 1" both
        // exist, the result is "Prayer 2". The loop ends because the list of names is finite.
        val newName = if (index2 != -1 && currNames.contains(item.name)) { // 发生重名
            var i = 1
            var tmpName = "${item.name} $i"
            while (true) {
                if (!currNames.contains(tmpName)) {
                    break
                }
                i++
                tmpName = "${item.name} $i"
            }
            tmpName
        } else {
            item.name
        }
        // The length check runs after the suffix is added, so a name at the limit can fail only
        // because of its suffix.
        val isRenameSuccess = if (newName.length > App.instance.resources.getInteger(R.integer.vvb_label_length_max)) {
            false
        } else {
            item.name = ViewUtils.sanitize(newName)

            // A label that was already synced is marked as changed so it will sync again.
            if (item.syncStatus == 1 && item.needSync == 0) {
                item.syncStatus = 2
                item.needSync = 1
            }

            val db = AppConfig.getPreferenceStore().dbHelper.writableDatabase
            // An _id of 0 means the row is not stored yet. In that case it is inserted and the
            // returned row id is kept, so the next save becomes an update.
            if (item._id != 0L) {
                if (item.syncStatus == 1 && item.needSync == 0) {
                    item.syncStatus = 2
                    item.needSync = 1
                }
                db.update(
                    "Label",
                    UserDataDao.labelToValues(item),
                    "_id=?",
                    arrayOf(item._id.toString())
                )
            } else {
                item.syncStatus = 1
                item.needSync = 1
                item._id = db.insert("Label", null, UserDataDao.labelToValues(item))
            }
            true
        }
        return if (isRenameSuccess) {

            // 发送保存成功的埋点
            if (focusedPosition == itemCount - 1) {
                // The creation event is logged only when the entry row was saved, and it carries
                // the current language.
                val fa = App.instance.firebaseAnalytics
                fa.logEvent("读经创建标签", Bundle().apply {
                    putString("语言", LanguageUtils.currentLanguage())
                })
            }

            this.newLabelText = ""

            // 添加新 Label
            if (focusedPosition == itemCount - 1) {
                (items as MutableList<Label>).add(Label.createNewLabel("add", -1))
                // After appending, the new entry row sits at the end. notifyItemChanged then
                // rebinds the saved row as a normal label. For example, with 3 items and
                // focusedPosition 2, the list grows to 4 and row 2 becomes a label.
                notifyItemInserted(itemCount - 1)
            }
            notifyItemChanged(focusedPosition)
            true
        } else {
            // These flags are set before the dialog appears, so the focus loss that the dialog
            // causes can see them.
            isValid = false
            titleExisted = true
            isShowingDialog = true

            val builder = AppAlertDialogBuilder(recyclerView.context)
            // At this point item.name already holds the rejected text, and oldName holds the
            // previous name. Both go to the rename listener. The dialog cannot be cancelled, so
            // one of its buttons must be chosen.
            builder.setTitleText(ResourceUtils.getString(R.string.vvb_title_duplicate_or_too_long, recyclerView.context))
            builder.setPositiveButtonText(
                ResourceUtils.getString(R.string.vvb_btn_ok,null),
                PlaylistDialogClickListener(this, 1)
            )
            builder.setNegativeButtonText(
                ResourceUtils.getString(R.string.vvb_label_rename,null),
                LabelRenameClickListener(item, oldName, this)
            )
            builder.setCancelable(false).show()
            false
        }

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView // 获取 RecyclerView 的引用
        // The as cast throws if the list does not use a LinearLayoutManager.
        layoutManager = recyclerView.layoutManager as LinearLayoutManager
    }
}
