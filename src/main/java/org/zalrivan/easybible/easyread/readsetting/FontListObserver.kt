package org.zalrivan.easybible.easyread.readsetting

import androidx.lifecycle.Observer

import org.zalrivan.easybible.util.font.FontLoader

class FontListObserver(private val adapter: FontAdapter) : Observer<MutableList<Any>> {
  override fun onChanged(t: MutableList<Any>) {
    // The default font is appended to the incoming list itself, so it ends up last and the
    // observed list is mutated.
    t.add(FontLoader.defaultFont)
    adapter.submitList(t)
  }
}
