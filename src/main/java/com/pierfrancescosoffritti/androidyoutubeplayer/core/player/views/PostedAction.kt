/*
 * Runnable that runs one deferred action on an untyped target, chosen by an integer code: 0 fades
 * out a FadeHelper's view, 1 refreshes an AskSearchActivity's tab layout, and anything else
 * resizes an EditImageTextView's handles. A target of the wrong class makes the cast throw.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.graphics.Rect

import com.flyco.tablayout.SlidingTabLayout

import org.zalrivan.easybible.R
import org.zalrivan.easybible.ask.AskSearchActivity
import org.zalrivan.easybible.view.EditImageTextView

import app.analytics.ViewUtils

class PostedAction internal constructor(val target: Any, val actionType: Int) : Runnable {

    override fun run() {
        when (actionType) {
            0 -> this.actionFadeOut()
            1 -> this.actionAutoHideAskHead()
            else -> this.actionUpdateHandlerRect()
        }
    }

    /**
     * Sizes derive from the left handle view's width and height, which are 0 before layout. With
     * 20 and 30, padding and handle rects are 100 wide, rects are 60 tall, side margins are 50 and
     * inner padding is 10.
     */
    private fun actionUpdateHandlerRect() {
        val et = target as EditImageTextView
        et.dragWidth = et.leftHandleView.width
        et.handleOffset = et.leftHandleView.height
        val handler_height = et.handleOffset
        et.padding = et.dragWidth * 5
        et.editText.minHeight = handler_height
        et.textView.minHeight = et.handleOffset
        et.editText.setPadding(et.dragWidth / 2, 0, et.dragWidth / 2, 0)
        et.textView.setPadding(et.dragWidth / 2, 0, et.dragWidth / 2, 0)
        ViewUtils.setMargins(et.editText, et.dragWidth * 5 / 2, et.dragWidth * 5 / 2)
        ViewUtils.setMargins(et.textView, et.dragWidth * 5 / 2, et.dragWidth * 5 / 2)
        et.leftHandleRect = Rect(0, 0, et.dragWidth * 5, et.handleOffset * 2)
        et.rightHandleRect = Rect(0, 0, et.dragWidth * 5, et.handleOffset * 2)
    }

    private fun actionAutoHideAskHead() {
        val askSearchActivity = target as AskSearchActivity
        val tabLayout = askSearchActivity.findViewById<SlidingTabLayout>(R.id.tab_layout)
        tabLayout?.notifyDataSetChanged()
    }

    private fun actionFadeOut() {
        val helper = target as FadeHelper
        helper.fadeView.animate().alpha(0f)
    }
}
