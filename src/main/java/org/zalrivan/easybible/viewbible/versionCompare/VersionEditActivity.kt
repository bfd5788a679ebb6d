/*
 * Edits the list of versions to compare: rows load from the versions-compare table, can be
 * reordered by dragging, and more versions are added through ChooseVersionFragment. When the
 * screen closes through finish, the version ids are returned in the adapter's current order as the
 * "versionIdList" extra with RESULT_OK. Adding a version opens the fragment with the current ids,
 * and when its language list changes, checkVersionsChanged reloads from the table if the ids
 * differ.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import drag.DragItemCallback
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.more.DetailClickListener
import org.zalrivan.easybible.more.MoreClickListener
import org.zalrivan.easybible.storage.AskDb
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.viewbible.ChooseVersionFragment

class VersionEditActivity : BaseActivity() {

  /**
   * Lazy, so touchCallback, finish and loadVersions all share this one adapter.
   */
  private val adapter by lazy {
    VersionCompareAdapter()
  }
  private val touchCallback by lazy {
    DragItemCallback(adapter).apply {
      dragFlags = 1
    }
  }

  /**
   * Every exit through finish sets RESULT_OK, so the caller gets the dragged order; an empty
   * adapter gives an empty list.
   */
  override fun finish() {
    val extra = arrayListOf<String>()
    adapter.versions.forEach {
      extra.add(it.versionId)
    }
    val result = Intent().putStringArrayListExtra("versionIdList", extra)
    setResult(Activity.RESULT_OK, result)
    super.finish()
  }

  private val itemTouchHelper: ItemTouchHelper by lazy {
    ItemTouchHelper(touchCallback)
  }

  override fun getScreenName(): String = "读经对照编辑译本页"

  override fun onBackPressed() {
    // Back first closes a ChooseVersionFragment shown in the content container, and finishes only
    // when there is none.
    val chooseVersionFragment = supportFragmentManager.findFragmentById(android.R.id.content)
    if (chooseVersionFragment != null && chooseVersionFragment is ChooseVersionFragment) {
      chooseVersionFragment.dismiss()
    } else finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_edit_version)
    findViewById<ImageView>(R.id.iv_done).setOnClickListener(DetailClickListener(this, 1))
    findViewById<TextView>(R.id.tv_add_version).setOnClickListener(
      MoreClickListener(
        this, 2
      )
    )

    // Rows call onStartDrag with their view holder, which starts the drag in ItemTouchHelper.
    adapter.onStartDrag = {
      itemTouchHelper.startDrag(it)
    }
    itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_version))

    loadVersions()
  }

  companion object {
    @JvmStatic
    fun onAddVersionClick(activity: VersionEditActivity) {
      // The fragment receives the ids already in the list.
      val currentVersionIds = activity.getVersionAdapter().versions.map { it.versionId }
      ChooseVersionFragment().apply {
        val args = Bundle().apply {
          putStringArrayList("currentVersionIds", ArrayList<String>(currentVersionIds))
          putBoolean("isAddVersion", true)
        }
        arguments = args
        onLanguageListChanged = {
          checkVersionsChanged(activity, it)
        }
        onDismissListener = VersionEditDismissListener(activity)
      }.show2(activity.supportFragmentManager)

      val analytics: FirebaseAnalytics = App.instance.firebaseAnalytics
      analytics.logEvent("读经经文对照添加译本", Bundle().apply { putString("语言", LanguageUtils.getLanguage()) })
    }

    /**
     * List equality compares element by element, so the list reloads when the ids differ in
     * content or in order.
     */
    fun checkVersionsChanged(activity: VersionEditActivity, currentVersionIds: List<String>) {
      val newVersionIds = activity.getVersionAdapter().versions.map { it.versionId }
      if (newVersionIds != currentVersionIds) {
        activity.loadVersions()
      }
    }
  }

  fun getVersionAdapter() = adapter

  fun loadVersions() {
    val versions = AskDb.getDefault().versionsCompareDao().getAll()
    // The adapter is set only once, so a reload keeps it attached and replaces only its data.
    if (findViewById<RecyclerView>(R.id.rv_version).adapter == null)
      findViewById<RecyclerView>(R.id.rv_version).adapter = getVersionAdapter()

    adapter.versions = versions.toMutableList()
    // A full refresh, because the whole list is replaced.
    adapter.notifyDataSetChanged()
  }
}
