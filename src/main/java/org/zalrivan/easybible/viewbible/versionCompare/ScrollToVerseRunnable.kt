/*
 * Runnable that highlights the given verse in the activity's adapter when run.
 */
package org.zalrivan.easybible.viewbible.versionCompare

class ScrollToVerseRunnable(
    private val activity: VersionCompareActivity,
    private val verse: Int
) : Runnable {
    override fun run() {
        activity.adapter.highlightItem(verse)
    }
}
