/*
 * A dialog where the user ticks labels: it starts a sync, reads labels from the local database,
 * and shows them followed by an empty add-new entry. Flags of labels passed in the "labels"
 * argument start checked. While a label is being edited, the top-right button reads save,
 * otherwise done, and dragging the list in save mode drops focus and hides the keyboard. A sync
 * status event asking for refresh reloads the list.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import app.dao.UserDataDao
import event.SyncStatusEvent
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.app.MainUiRunnable
import org.zalrivan.easybible.model.Label
import org.zalrivan.easybible.user.sync.SyncDataSource
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.zalrivan.easybible.util.ResourceUtils

class EditLabelFragment : BaseDialogFragment() {

    override fun getPageName(): String = "读经标签页"

    var onDestroyCallback: (() -> Unit)? = null
    var onLabelsChanged: ((List<String>) -> Unit)? = null
    lateinit var labels: List<Label>
    lateinit var mSelectedLabels: List<Label>
    override fun clearCache() {
        viewCache6.clear()
    }

    override fun getLayoutId() = R.layout.fragment_edit_label

    override fun onDestroyView() {
        // On phones initView switched the activity window to resize, so it is set back to pan
        // here; on tablets only the dialog window was changed.
        if (!isTablet) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        onDestroyCallback?.invoke()
        super.onDestroyView()
        clearCache()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SyncStatusEvent) {
        if (event.needRefresh) {
            loadLabels()
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairing register in onStart with unregister in onStop means onMessageEvent receives
        // events only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private val mSyncDataSource: SyncDataSource by lazy {
        SyncDataSource()
    }

    val adapter: LabelAdapter by lazy {
        LabelAdapter()
    }

    override fun initView() {
        mSyncDataSource.sync(true)
        if (isTablet) {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            applyStatusBarFix()
        } else {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        mSelectedLabels = arguments?.getParcelableArrayList<Label>("labels") ?: emptyList()
        (findCachedView(R.id.rv_labels) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Acts only while the button shows save, which focusCallback sets when a
                        // label gains focus.
                        if (ResourceUtils.getString(R.string.save, null) == (findCachedView(R.id.iv_done) as TextView).text.toString()) {
                            clearListFocus()
                        }
                    }
                }
            }
        })
        if (mSelectedLabels.isNotEmpty()) {
            adapter.checkedFlags.addAll(mSelectedLabels.map { it.flag })
        }
        (findCachedView(R.id.rv_labels) as RecyclerView).setAdapter(adapter)
        // The top-right button text follows whether a label is being edited
        adapter.focusCallback = { f ->
            if (f) {
                if (ResourceUtils.getString(R.string.save, null) != (findCachedView(R.id.iv_done) as TextView).text.toString()
                ) (findCachedView(R.id.iv_done) as TextView).setText(ResourceUtils.getString(R.string.save, null))
            } else {
                if (ResourceUtils.getString(R.string.done, null) != (findCachedView(R.id.iv_done) as TextView).text
                        .toString()
                ) (findCachedView(R.id.iv_done) as TextView).setText(ResourceUtils.getString(R.string.done, null))
                // ignoreFocusChange is turned on by clearListFocus; with it on, losing focus hands
                // focus to the toolbar and hides the keyboard.
                if (adapter.ignoreFocusChange) {
                    findCachedView(R.id.toolbar)!!.requestFocus()
                    findCachedView(R.id.toolbar)!!.setFocusable(true)
                    findCachedView(R.id.toolbar)!!.setFocusableInTouchMode(true)
                    KeyboardUtils.hideSoftInput(findCachedView(R.id.toolbar)!!)
                    println("FocusProblem clear focus make toolbar get focus then hide keyboard")
                }
            }
        }
        loadLabels()

        findCachedView(R.id.iv_done)!!.setOnClickListener(EditLabelDoneClickListener(this))
        findCachedView(R.id.iv_close)!!.setOnClickListener(CloseClickListener(this))
    }

    /**
     * Filled lazily by findCachedView and emptied in onDestroyView, so a recreated view never gets
     * views from the old layout.
     */
    private val viewCache6 = mutableMapOf<Int, View>()

    // Finds a view in the fragment's layout and caches it by id
    fun findCachedView(id: Int): View? {
        return viewCache6.getOrPut(id) {
            // With no view yet, the non-local return leaves findCachedView with null and stores
            // nothing, so a later call can look again.
            view?.findViewById(id) ?: return null
        }
    }

    fun clearListFocus() {
        findCachedView(R.id.rv_labels)!!.clearFocus()
        findCachedView(R.id.toolbar)!!.requestFocus()
        findCachedView(R.id.toolbar)!!.setFocusable(true)
        findCachedView(R.id.toolbar)!!.setFocusableInTouchMode(true)
        KeyboardUtils.hideSoftInput(findCachedView(R.id.toolbar)!!)
        adapter.ignoreFocusChange = true
        findCachedView(R.id.rv_labels)!!.post(MainUiRunnable(this, 2))
    }

    fun loadLabels() {
        val dbHelper = AppConfig.getPreferenceStore().dbHelper
        val readableDatabase = dbHelper.readableDatabase
        val gtLabels = arrayListOf<Label>()
        val query =
            readableDatabase.rawQuery("select * from Label where sync_status!=0 order by label_order asc", null)
        try {
            while (query.moveToNext()) {
                val label = UserDataDao.labelFromCursor(query)
                gtLabels.add(label)
            }
        } finally {
            query.close()
        }
        // labels and gtLabels are the same list, so the empty placeholder added next also ends
        // labels; for example, three stored labels give four adapter items.
        this@EditLabelFragment.labels = gtLabels
        val addLabel = Label.createEmptyLabel()
        gtLabels.add(addLabel)
        adapter.replaceItems(labels)
    }
}
