/*
 * On release, maps the font-size seek bar to a font size. Unless the size is unchanged, it saves
 * the size and tells every registered observer.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.widget.SeekBar

class FontSizeSeekBarListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Each bar step is 2 size units: progress 3 gives minFontSize + 6, which mirrors the
        // (fontSize - minFontSize) / 2 used to set the bar.
        val progress = seekBar.progress * 2
        val newFontSize = ReadSettings.minFontSize + progress
        if (newFontSize == ReadSettings.fontSize) {
            return
        }

        ReadSettings.fontSizePre = newFontSize
        ReadSettings.fontSize = newFontSize
        // Every observer gets onReset, but only resumed observers are flagged with
        // fontSizeChanged.
        ReadSettings.observers.forEach { (observer, _) ->
            observer.listener?.onReset()
            if (observer.resumed) {
                observer.fontSizeChanged = true
            }
        }
    }
}
