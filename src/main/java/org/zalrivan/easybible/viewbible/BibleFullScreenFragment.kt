package org.zalrivan.easybible.viewbible

/**
 * The Bible screens that cover the whole window (goto, version chooser, notes, bookmarks...):
 * MainActivity asks whether the top fragment is one, to tint the status bar icons.
 */
typealias BibleFullScreenFragment = BaseDialogFragment
