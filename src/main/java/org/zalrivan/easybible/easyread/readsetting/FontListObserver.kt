/*
 * Appends FontLoader.defaultFont to each incoming font list, changing that list in place, then
 * submits it to the adapter.
 */
package org.zalrivan.easybible.easyread.readsetting

import org.zalrivan.easybible.easyread.entity.Font
import androidx.lifecycle.Observer

import org.zalrivan.easybible.util.font.FontLoader

class FontListObserver(private val adapter: FontAdapter) : Observer<List<Font>> {
  override fun onChanged(t: List<Font>) {
    (t as MutableList<Font>).add(FontLoader.defaultFont)
    adapter.submitList(t)
  }
}
