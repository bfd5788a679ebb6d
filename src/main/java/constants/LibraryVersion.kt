package constants

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object LibraryVersion {
    /**
     * The library version, which is 0 as shown here.
     */
    const val VERSION = 0
}
