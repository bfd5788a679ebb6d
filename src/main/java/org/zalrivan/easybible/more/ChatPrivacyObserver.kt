/*
 * Feeds each emitted list of PlatformBean into the activity's rv_list RecyclerView, creating the
 * adapter once and diffing later lists into it.
 */
package org.zalrivan.easybible.more

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.lorsavan.livechat.PlatformBean

class ChatPrivacyObserver(val activity: ChatPrivacyActivity):Observer<Any?>{
	override fun onChanged(value: Any?) {
		val newValue = value as List<PlatformBean>?
		if (activity.findViewById<RecyclerView>(R.id.rv_list).adapter == null){
			activity.findViewById<RecyclerView>(R.id.rv_list).adapter = PlatformAdapter(newValue ?: emptyList(), activity)
		}else{
			(activity.findViewById<RecyclerView>(R.id.rv_list).adapter as BaseListAdapter<PlatformBean>).submitList(newValue ?: emptyList())
		}
	}
}
