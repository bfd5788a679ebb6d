/*
 * Reloads the note list only when a dialog result reports changes.
 */
package org.zalrivan.easybible.viewbible

internal class NoteReloadAction(val activity: NoteListActivity) : (Boolean) -> Unit {
    override fun invoke(reload: Boolean) {
        if (reload) {
            activity.loadNotes()
        }
    }
}
