/*
 * Holds a set of class identifiers built from six names in v_2, plus one separate identifier built
 * from v_2.g.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.load.java.v_2
import names.ClassIdentifier

object JavaTypeConstants {
    val javaTypes: Set<ClassIdentifier> = listOf(
        v_2.a, v_2.h,
        v_2.i, v_2.c,
        v_2.d, v_2.f
    ).map { ClassIdentifier.fromName(it) }.toSet()

    val defaultQualifier: ClassIdentifier = ClassIdentifier.fromName(v_2.g)
}
