/*
 * Callback that shows the current book's reference for the chapter held in a shared IntRef in the
 * toolbar.
 */
package org.zalrivan.easybible.viewbible

import kotlin.jvm.internal.Ref

internal class ShowCurrentReferenceAction(private val fragment: ViewBibleFragment, private val actualChapter: Ref.IntRef) : () -> Unit {
    override fun invoke() {
        // The IntRef is read at invoke time, so the latest chapter is used; non-breaking spaces
        // stop the toolbar from wrapping at them.
        val spaceSubstTitle = fragment.currentBook!!.reference(actualChapter.element).replace(' ', '\u00a0')
        fragment.toolbarGoto.text = spaceSubstTitle
    }
}
