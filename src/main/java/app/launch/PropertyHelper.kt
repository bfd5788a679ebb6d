/*
 * Provides a launch listener that runs each step's onPrepared and then onCompleted. Its companion
 * holds two Kotlin reflection helpers. One builds a mutable property reference from an owner
 * class, a name and a signature. The other reads a boolean flag and throws when the value is null.
 */
package app.launch

import com.google.android.exoplayer2.x0_2
import g3.YoutubeClient
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import u4.ListenerNotifier
import yb.Flags

class PropertyHelper(
    classWrapper: LaunchStep.ClassWrapper,
    infoBuilder: x0_2,
    youtubeClient: YoutubeClient,
) : ListenerNotifier.LaunchListener<LaunchStep> {
    override fun invoke(step: LaunchStep) {
        step.onPrepared()
        step.onCompleted()
    }

    companion object {
        /**
         * Wraps a MutablePropertyReference1Impl made from the owner class, property name,
         * signature string and int flags, and returns it as registered by
         * Reflection.mutableProperty1.
         */
        @JvmStatic
        fun createMutableProperty(
            boolean: Class<*>,
            name: String,
            mutable: String,
            type: Int,
        ) = Reflection.mutableProperty1(
            MutablePropertyReference1Impl(
                boolean,
                name,
                mutable,
                type
            )
        )

        @JvmStatic
        fun requireBoolean(
            rhs: Flags.BooleanFlag,
            lhs: Int,
            message: String?,
        ): Boolean {
            // lhs picks the flag entry, and message names the expression in the exception.
            val value = rhs.get(lhs)
            // Throws a NullPointerException naming the given expression when no value is set
            Intrinsics.checkNotNullExpressionValue(value, message)
            return value
        }
    }
}
