/*
 * When the user lifts a finger off the brightness seek bar, its progress becomes the top
 * activity's screen brightness. Dragging the bar changes nothing until then.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.widget.SeekBar
import com.blankj.utilcode.util.ActivityUtils
import org.zalrivan.easybible.util.BrightnessUtils

class BrightnessSeekBarListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        BrightnessUtils.setScreenBrightness(ActivityUtils.getTopActivity(), seekBar.progress, true)
    }
}
