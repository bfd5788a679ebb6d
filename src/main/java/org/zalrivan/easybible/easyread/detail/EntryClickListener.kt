/*
 * Click listener that, for kind 0, opens EasyReadListActivity for a tag string, passing the tag as
 * both title and tag with no category. For any other kind it simulates a click on
 * ViewBibleFragment's toolbar goto control.
 */
package org.zalrivan.easybible.easyread.detail

import android.content.Intent
import android.view.View
import app.analytics.EventTracker
import org.zalrivan.easybible.easyread.list.EasyReadListActivity
import org.zalrivan.easybible.viewbible.ViewBibleFragment

class EntryClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val tag = target as String
                // The clicked view must be non-null here, because its context launches the list
                // activity.
                val context = v!!.context
                val intent = Intent(context, EasyReadListActivity::class.java)
                intent.putExtra("title", tag)
                intent.putExtra("tag", tag)
                intent.putExtra("category", null as String?)
                context.startActivity(intent)
                EventTracker.trackVideoPlay(3, null)
            }
            else -> (target as ViewBibleFragment).toolbarGoto.performClick()
        }
    }
}
