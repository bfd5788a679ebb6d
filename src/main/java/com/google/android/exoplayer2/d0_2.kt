/*
 * d0_2 holds an untyped target d and a selector a, and implements four callback interfaces. Each
 * callback casts d to the one type it expects: a ResetPwdFragment, an n0_2, an
 * EasyReadSearchActivity or a ReportCoordinator. An instance therefore only works for the callback
 * its target was built for; any other call ends in a ClassCastException. Only invoke reads a, to
 * choose between two event actions.
 */
package com.google.android.exoplayer2

import com.lapism.searchView.SearchView
import crashreport.ReportCoordinator
import crashreport.SessionReport
import filestore.ReportFileStore
import filestore.SessionFileFilter
import listeners.ListenerRegistry
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.search.EasyReadSearchActivity
import org.zalrivan.easybible.user.ResetPwdFragment
import org.zalrivan.easybible.view.LoginButton
import playbackevents.PlaybackEventListener
import reactive.ValueConsumer
import tasks.MarkDeleteTypeToken
import tasks.TaskContinuation

class d0_2(@JvmField val d: Any, @JvmField val a: Int): ListenerRegistry.Event, TaskContinuation, SearchView.b_2, ValueConsumer {
    override fun accept(t: Any?) {
        val fragment = d as ResetPwdFragment
        // A null value is treated as false, which leaves the confirm button disabled.
        fragment.requireView().findViewById<LoginButton>(R.id.tv_ensure_input_pwd).isEnabled = (t as Boolean?) ?: false
    }

    override fun invoke(p1: Any?) {
        // Selector 0 treats d as an n0_2 and passes its J to the listener's H; any other value
        // fires a plain PlaybackEventListener event.
        when (a) {
            0 -> {
                val player = d as n0_2
                (p1 as e2_2.b_2).H(player.J)
            }
            else -> {
                (p1 as PlaybackEventListener).onEvent()
            }
        }
    }

    override fun a() {
        (d as EasyReadSearchActivity).finish()
    }

    override fun deleteCachedFiles(type: MarkDeleteTypeToken): Boolean {
        val coordinator = d as ReportCoordinator
        // Only a successful result names a session whose report files can be matched for deletion.
        if (type.isSuccessful()) {
            val book = (type.getResult() as SessionReport)
            book.setCode()
            val setCode = book.setCode()
            val store = coordinator.fileStore
            val storeDir = SessionFileFilter(setCode)
            // Files matching the session filter are gathered from the regular, priority and native
            // report folders and removed together.
            for (file in ReportFileStore.combine(
                ReportFileStore.listFiles(store.reportsDir, storeDir),
                ReportFileStore.listFiles(store.priorityReportsDir, storeDir),
                ReportFileStore.listFiles(store.nativeReportsDir, storeDir)
            )) {
                // The result of delete is ignored, so a file that cannot be removed does not
                // change the true return value.
                file.delete()
            }
            return true
        } else {
            type.getException()
            // A failed result deletes nothing.
            return false
        }
    }
}
