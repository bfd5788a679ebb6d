/*
 * Shows the user's messages in a refreshable list, with a detail panel overlaid on the same
 * screen, backed by a MessageSync that reads a local message database. onCreate wires the sync,
 * the adapter, swipe-to-delete and the layout listener, and loads stored messages. It then either
 * opens a message passed in the intent or starts a sync. Sync results arrive through onLoad. The
 * database's empty callback records emptyState, which MessageLayoutListener reads to pick the list
 * or the empty view. Back and home close an open detail before leaving the screen.
 */
package org.zalrivan.easybible.user

import android.content.res.Configuration
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.UserMessage
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.ask.AskClickListener
import org.zalrivan.easybible.easyread.detail.DelayedRunnable
import org.zalrivan.easybible.fcm.FcmPreferences
import org.zalrivan.easybible.user.sync.MessageSync
import org.zalrivan.easybible.view.LanguageUtils
import app.analytics.EventTracker
import app.analytics.ViewUtils
import adapter.SelectableListAdapter
import adapter.SwipeToDeleteCallback
import ui.base.BaseActivity
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import app.ui.click.ItemClickListener
import listener.OnLoadListener

class UserMessageActivity : BaseActivity(), OnLoadListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in onCreate; later code dereferences it with !!, so it must not be used before
     * onCreate.
     */
    var syncManager: MessageSync? = null
    var adapter : MessageAdapter? = null
    /**
     * Last value reported by the database's empty callback; MessageLayoutListener reapplies it
     * when the detail closes.
     */
    var emptyState = false
    /**
     * Id of the message last shown in detail, -1 until one is shown.
     */
    var selectedId = -1

    /**
     * The refresh indicator is always stopped. Only a refresh reloads the current user's messages
     * from the database into the adapter and then posts DelayedRunnable on the list after 400 ms.
     */
    override fun onLoad(refresh: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.s_refresh_layout)?.finishRefresh()
        if (refresh) {
            syncManager?.apply {
                messages = messageDatabase.queryMessages(this.userContext.userId)
            }
            adapter?.replaceItems(syncManager!!.messages)
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_list).postDelayed(DelayedRunnable(this, 1), 400L)
        }
    }

    override fun getPageTitle() = "我的消息列表页"

    /**
     * An open detail is closed and the list screen name restored, instead of leaving the activity.
     */
    override fun onBackPressed() {
        with(findViewById<ScrollView>(R.id.message_detail_ll)) {
            if (this.visibility == View.VISIBLE) {
                EventTracker.setScreenName(this@UserMessageActivity, "我的消息列表页")
                hideDetail()
            } else super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On tablets the adapter is reassigned so the list rebinds its rows after the
        // configuration change.
        if (App.instance.isTablet) {
            findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_message)
        supportActionBar?.title = getString(R.string.user_message)

        (findViewById<ScrollView>(R.id.message_detail_ll)).viewTreeObserver.apply {
            addOnGlobalLayoutListener(MessageLayoutListener(this@UserMessageActivity))
        }

        syncManager = MessageSync().apply {
            // Besides switching list and empty view, the flag is stored so MessageLayoutListener
            // can reapply it later.
            messageDatabase.emptyListener = {empty ->
                updateListVisibility(empty)
                emptyState = empty
            }
            // Registers the activity as the sync's OnLoadListener, so onLoad receives its results.
            listener = this@UserMessageActivity
        }

        findViewById<SmartRefreshLayout>(R.id.s_refresh_layout).setOnRefreshListener(ActivityNavigationListener(this))

        adapter = MessageAdapter().apply {
            // Tapping a row opens its detail. A message whose status is not 1 is marked read, and
            // its row is redrawn only when setMessageAsRead returns true.
            itemClickListener = { message, position ->
                showDetail(message.message, message.time, message.title, message.id)
                if (message.status != 1) {
                    if (syncManager!!.setMessageAsRead(
                            message.id,
                            position
                        )
                    ) {
                        notifyItemChanged(position)
                    }
                }
            }
            // Removal deletes the message by id from the database; the position argument is
            // ignored.
            onRemoveListener = { message, _ ->
                syncManager!!.messageDatabase.deleteMessage(message.id)
            }

            var msgAdapter = this
            val rv_list = findViewById<RecyclerView>(R.id.rv_list)
            var swipeToDeleteCallback = SwipeToDeleteCallback(
                this@UserMessageActivity,
                msgAdapter,
                rv_list
            )
            // Swipes on rows go through SwipeToDeleteCallback, bound to this adapter and list.
            val itemTouchHelper =  ItemTouchHelper(swipeToDeleteCallback)
            itemTouchHelper.attachToRecyclerView(rv_list)
        }
        syncManager!!.messages = syncManager!!.messageDatabase.queryMessages(
            syncManager!!.userContext.userId
        )
        // Stored messages fill the adapter only when the query returns a non-empty list; a null or
        // empty result leaves the adapter unchanged.
        if (syncManager!!.messages?.isNotEmpty() == true) {
            adapter!!.replaceItems(syncManager!!.messages)
        }
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        findViewById<TextView>(R.id.msg_content).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<ImageView>(R.id.delete).setOnClickListener(
            AskClickListener(this, 2)
        )

        // A message passed in the intent is opened directly, instead of starting a sync.
        intent.getParcelableExtra<UserMessage>("userMessage")?.run {
            // Ids listed in deleteMsgIds are not written again. Otherwise the message is stored
            // with CONFLICT_REPLACE, so a row with the same key is overwritten, the list is
            // queried again, and the id is saved through saveMessageId.
            if (!FcmPreferences.instance.deleteMsgIds.contains(id.toString())) {
                app.dao.UserMessageRepository.getWritableDb().insertWithOnConflict("UserMessage", null, app.dao.UserMessageRepository.toContentValues(this), android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
                syncManager!!.messages?.clear()
                syncManager!!.messages = syncManager!!.messageDatabase.queryMessages(
                    syncManager!!.userContext.userId
                )
                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_list).post(
                    UiActionRunnable(this@UserMessageActivity, 0)
                )
                FcmPreferences.instance.saveMessageId(id.toString())
            }
            // The detail is shown even when the id was skipped above.
            showDetail(message, time, title, id)
        } ?: run {
            // Without an intent message, messages are fetched through syncMessages.
            syncManager!!.syncMessages()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending calls tagged getUserMessage when the activity is destroyed.
        ApiManager.getInstance().cancelCalls("getUserMessage")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home first closes an open detail and consumes the event; otherwise the activity
                // finishes and the item is still passed to super.
                if (findViewById<ScrollView>(R.id.message_detail_ll).visibility == View.VISIBLE) {
                    hideDetail()
                    return true
                }
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides the detail and the delete button and restores the list title; MessageLayoutListener
     * brings the list back on the next layout pass.
     */
    fun hideDetail() {
        findViewById<ImageView>(R.id.delete).visibility = View.GONE
        (findViewById<ScrollView>(R.id.message_detail_ll)).visibility = View.GONE
        supportActionBar?.title = getString(R.string.user_message)
    }

    /**
     * Fills the detail from the given fields, shows the delete button and stores id in selectedId.
     * It also logs a read event carrying the current language and sets the detail screen name.
     */
    fun showDetail(message: String, time: String, title: String?, id: Int) {
        (findViewById<ScrollView>(R.id.message_detail_ll)).visibility = View.VISIBLE
        supportActionBar?.title = title
        findViewById<TextView>(R.id.msg_content).text = message
        findViewById<TextView>(R.id.msg_date).text = time
        findViewById<ImageView>(R.id.delete).visibility = View.VISIBLE
        selectedId = id
        App.instance.getFirebaseAnalytics().logEvent("我的消息阅读", Bundle().apply {
            putString("语言", LanguageUtils.getLanguage())
        })
        EventTracker.setScreenName(this, "我的消息详情页")
    }

    /**
     * Exactly one of the list and the empty view is visible after this call.
     */
    fun updateListVisibility(empty: Boolean) {
        if (empty) {
            findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
            findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
            findViewById<View>(R.id.emptyView).visibility = View.GONE
        }
    }

    class MessageAdapter: SelectableListAdapter<UserMessage>(
        MessageDiffCallback()
    ) {
        var itemClickListener: ((UserMessage, Int) -> Unit)? = null

        override fun convert(holder: BaseViewHolder, item: UserMessage) {
            with(holder) {
                itemView.findViewById<TextView>(R.id.message_title).text = item.title
                itemView.findViewById<TextView>(R.id.message_content).text = item.message
                itemView.findViewById<TextView>(R.id.message_date).text = item.time

                // Status 0 shows the icon; any other status hides it.
                if (item.status == 0) {
                    ViewUtils.showIcon(itemView.findViewById(R.id.message_ic))
                } else {
                    ViewUtils.hideIcon(itemView.findViewById(R.id.message_ic), true)
                }

                itemView.setOnClickListener(
                    ItemClickListener(1, this@MessageAdapter, this)
                )
            }
        }

        /**
         * Reports 0 rows while items is null.
         */
        override fun getItemCount() = items?.size ?: 0

        override fun getItemLayoutId() = R.layout.item_message_list
    }

    class MessageDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<UserMessage>() {
        /**
         * Rows match by id, while contents compare with equals, so a change to any compared field
         * redraws the row.
         */
        override fun areItemsTheSame(oldItem: UserMessage, newItem: UserMessage): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: UserMessage, newItem: UserMessage): Boolean {
            return oldItem == newItem
        }
    }
}
