/*
 * Runs one of two deferred UI actions picked by an integer kind; both targets arrive untyped and
 * are cast inside run. Callers must pass objects that match the kind, or the casts throw
 * ClassCastException.
 */
package app.ui.callback

import android.graphics.SurfaceTexture
import android.view.Surface
import app.analytics.ViewUtils
import kotlin.jvm.functions.Function0
import org.zalrivan.easybible.viewbible.selectedVersesDialog.DialogOnVersesSelected

class RunnableAction(val kind: Int, val first: Any, val second: Any?) :
    Runnable {

    // Kind 0 swaps in a new surface texture; any other kind resets the verses dialog.
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val self = first as SurfaceRenderer
                val surfaceTexture = second as SurfaceTexture
                // The old texture and surface are kept so they can be freed only after every
                // listener has received the new surface.
                val oldTexture = self.surfaceTexture
                val oldSurface = self.surface
                val surface = Surface(surfaceTexture)
                self.surfaceTexture = surfaceTexture
                self.surface = surface
                self.listeners.forEach { listener ->
                    listener.onSurfaceAvailable(surface)
                }
                // Released last, each only if non-null, so listeners never hold a surface that is
                // already released.
                oldTexture?.release()
                oldSurface?.release()
            }
            else -> {
                val self = first as DialogOnVersesSelected
                // onClose may be null; it runs only when given, as dismissCallback does.
                val onClose = second as Function0<za.Unit>?
                self.selectionPending = false
                self.dialogShowing = false
                onClose?.invoke()
                ViewUtils.setVisibleOrInvisible(self.contentView, true)
                self.dismissCallback?.invoke()
                self.refreshState(false)
            }
        }

    }
}
