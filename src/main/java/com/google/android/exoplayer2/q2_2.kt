/*
 * q2_2 is a Runnable that performs one action on the target d, chosen by a and cast to the
 * matching type. Depending on a, it releases a video surface and its texture, shows the keyboard
 * for a search view, stops an idle music service, refreshes a recommendation list, or focuses a
 * verification-code input and opens the keyboard. The target type must match the selector, or the
 * cast throws.
 */
package com.google.android.exoplayer2

import com.blankj.utilcode.util.KeyboardUtils
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.lapism.searchView.SearchView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity
import org.zalrivan.easybible.view.VerifyCodeView
import video.SurfaceHost

class q2_2(@JvmField val d: Any, @JvmField val a: Int): Runnable {
    override fun run() {
        when (a) {
            0 -> {
                r2_2.a(d)
                throw NullPointerException()
            }
            1 -> {
                // Listeners are told before the surface and texture are released, and only while a
                // surface exists.
                val target = d as SurfaceHost
                val surface = target.surface
                surface?.let {
                    target.listeners.forEach { action -> action.onSurfaceReleased() }
                }
                target.surfaceTexture?.release()
                surface?.release()
                // Clearing both fields makes a repeated run skip notifying and releasing.
                target.surfaceTexture = null
                target.surface = null
            }
            2 -> {
                val view = d as SearchView
                // isInEditMode is true inside a layout preview, where the keyboard is not
                // requested.
                if (!view.isInEditMode) {
                    KeyboardUtils.showSoftInput(view.G)
                }
            }
            3 -> {
                (d as MusicPlayerService).stopIfIdle()
            }
            4 -> {
                (d as YouTubePlayerActivity).findViewById<RecyclerView>(R.id.rv_recommend).adapter?.notifyDataSetChanged()
            }
            else -> {
                val target = d as VerifyCodeView
                // The input is focused first because the keyboard is shown for the focused editor.
                target.inputView.requestFocus()
                val editText = target.inputView
                // A missing input method service means the keyboard is simply not shown.
                val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(editText, 0);
            }
        }
    }
}
