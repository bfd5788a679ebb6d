/*
 * Routes a click to one of three handlers chosen by actionKind, casting primary and secondary to
 * the types that handler expects. Kind 0 forwards to the scripture list's image handler. Kind 1
 * fetches the clicked message and passes it to the adapter's listener. Every other kind opens the
 * tapped search result, hides the search screen and logs the search. Passing arguments that do not
 * match the kind throws ClassCastException.
 */
package app.ui.click

import android.os.Bundle
import android.view.View
import com.mitemex.dbt.model.TextSearchResult
import intents.DetailIntents
import org.zalrivan.easybible.api.entity.UserMessage
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.easyread.list.ScriptureListAdapter
import org.zalrivan.easybible.user.UserMessageActivity
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.viewbible.search.BibleSearchFragment
import org.zalrivan.easybible.viewbible.search.BibleSearchPageFragment
import org.zalrivan.easybible.base.adapter.BaseViewHolder

@Suppress("UNCHECKED_CAST")
class ItemClickListener(val actionKind: Int, val primary: Any, val secondary: Any) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val self = primary
        when (val kind = actionKind) {
            0 -> ScriptureListAdapter.onImageClick(
                self!! as ScriptureListAdapter,
                secondary as BaseViewHolder,
                v!!
            )
            else -> {
                when (kind) {
                    1 -> {
                        val adapter = self as UserMessageActivity.MessageAdapter
                        val holderXX = secondary as BaseViewHolder
                        // The item is read at the holder's current layout position, and that same
                        // position is passed on to the listener.
                        val item = adapter.getItem(holderXX.layoutPosition) as UserMessage?
                        val clickListenerXX: ((UserMessage, Int) -> Unit)? =
                            adapter.itemClickListener
                        // With no listener registered the click does nothing; item is
                        // force-unwrapped only when a listener exists.
                        if (clickListenerXX != null) {
                            clickListenerXX.invoke(
                                item!!,
                                holderXX.layoutPosition
                            )
                        }

                    }
                    else -> {
                        val m = self as TextSearchResult
                        val fr = secondary as BibleSearchPageFragment
                        val gotoAri = m.ari
                        // Stored globally before startActivity. parentFragment must be a
                        // BibleSearchFragment, or the cast throws.
                        AppConfig.internalVersion =
                            (fr.parentFragment as BibleSearchFragment).activeVersion
                        // The prefix changes only when a current version exists; otherwise the
                        // earlier value stays.
                        fr.getCurrentMVersion()?.let {
                            AppConfig.versionPrefix = it.versionId
                        }
                        fr.startActivity(DetailIntents.createIntent(gotoAri));
                        // If the fragment has no activity or fragment manager, the safe calls skip
                        // hiding the parent search fragment.
                        fr.activity?.supportFragmentManager?.beginTransaction()
                            ?.hide(fr.parentFragment!!)?.commit()
                        val keyWord: String? = fr.keyWord
                        // Log the search to analytics
                        App.instance.firebaseAnalytics.logEvent("读经搜索", Bundle().apply {
                            putString("语言", LanguageUtils.getLanguage())
                            putString("关键词", keyWord)
                        })
                    }
                }

            }
        }
    }
}
