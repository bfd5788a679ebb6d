/*
 * Shared Int callback that ignores its argument and does nothing.
 */
package org.zalrivan.easybible.viewbible

import kotlin.jvm.functions.Function1

internal object NoOpIntListener : Function1<Int, Unit> {
    override fun invoke(value: Int) {}
}
