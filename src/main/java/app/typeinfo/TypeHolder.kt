/*
 * Exposes one shared a_2.a_3 instance with no members, typed to g_2.
 */
package app.typeinfo

import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.load.java.g_2

object TypeHolder {
    @JvmField
    val DATA_KEY: a_2.a_3<g_2> = object : a_2.a_3<g_2> {}
}
