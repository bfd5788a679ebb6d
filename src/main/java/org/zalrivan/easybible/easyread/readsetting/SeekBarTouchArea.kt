package org.zalrivan.easybible.easyread.readsetting

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Widens the seek bar's vertical touch area by [touchSlop] and forwards touches
 * to the seek bar as if they happened on its vertical centre.
 */
class SeekBarTouchArea(private val seekBar: AppCompatSeekBar, private val touchSlop: Int) : View.OnTouchListener {

  /**
   * Touches are taken in the listener's view coordinates and compared against the seek bar's hit
   * rect, so both must share the same parent for the bounds to line up.
   */
  override fun onTouch(v: View, event: MotionEvent): Boolean {
    val rect = Rect()
    seekBar.getHitRect(rect)
    val leftUpX = rect.left.toFloat()
    // The x offset is made relative to the seek bar's left edge because the forwarded event must
    // be in the seek bar's own coordinates.
    val x = event.x - leftUpX
    if (x < 0 || x > rect.width()) {
      return false
    }

    if (event.y < rect.top - touchSlop || event.y > rect.bottom + touchSlop) {
      return false
    }

    // Every accepted touch is pinned to the bar's vertical middle, so a finger just above or below
    // still drags the thumb.
    val y = rect.top + rect.height() / 2
    val eventNew =
      MotionEvent.obtain(event.downTime, event.eventTime, event.action, x, y.toFloat(), event.metaState)
    // The obtained event is not recycled here.
    return seekBar.onTouchEvent(eventNew)
  }
}
