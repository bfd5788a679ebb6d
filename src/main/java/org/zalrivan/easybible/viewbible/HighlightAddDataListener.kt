package org.zalrivan.easybible.viewbible

import adapters.AdapterConfig
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.Marker

/**
 * The adapter of the highlight list, built by HighlightListActivity.addData. It keeps the screen,
 * so the row menu can store its popup there and act on the screen's list.
 */
abstract class HighlightAddDataListener(val activity: HighlightListActivity) :
    BaseListAdapter<Marker>(AdapterConfig()) {

    /** The highlight shown at the position, for the row menu. */
    public override fun getItem(position: Int): Marker = super.getItem(position)
}
