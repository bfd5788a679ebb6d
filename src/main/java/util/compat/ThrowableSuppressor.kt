package util.compat

import cb.PlatformSupport

open class ThrowableSuppressor : PlatformSupport() {
    /**
     * Appends [exception] to the list of suppressed exceptions of [cause]. As the
     * [Throwable.addSuppressed] method is only available on Android API levels 19 and above, this
     * implementation tries to call this method reflectively there, and falls back to
     * [super.addSuppressed] on older API levels.
     */
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // An unknown SDK level counts as 19 or above, so reflection is tried first.
        if (SdkIntHolder.sdkInt == null || SdkIntHolder.sdkInt >= 19) {
            try {
                val addSuppressedMethod = Throwable::class.java.getDeclaredMethod(
                    "addSuppressed",
                    Throwable::class.java
                )
                // Any failure to look up or invoke the method is swallowed, and the exception
                // stays unattached.
                addSuppressedMethod.invoke(cause, exception)
            } catch (t: Exception) {
                // Ignored when the method can't be invoked.
            }
        } else {
            // Below API 19 the base class handles it.
            super.addSuppressed(cause, exception)
        }
    }


    class SdkIntHolder {
        companion object {
            /**
             * Reflectively access the static SDK_INT field of Build.VERSION.
             */
            val sdkInt: Int? = kotlin.run {
                try {
                    (Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int)
                } catch (e: Throwable) {
                    null
                }
            }.let { if (it != null && it > 0) it else null }
        }
    }
}
