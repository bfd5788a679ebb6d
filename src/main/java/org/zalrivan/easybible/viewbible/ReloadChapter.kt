/*
 * Redisplays the fragment's currentChapter through displayAsync(chapter, 0, false) and suspends
 * until that finishes.
 */
package org.zalrivan.easybible.viewbible

suspend internal fun reloadChapter(fragment: ViewBibleFragment) {
    fragment.displayAsync(fragment.currentChapter, 0, false).await()
}
