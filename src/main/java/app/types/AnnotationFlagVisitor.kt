/*
 * Sets the shared boolean flag to true when a visited annotation's class identifier equals u_2.b.
 * It returns null for every annotation and does nothing on the end call.
 */
package app.types

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.u_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.l_2
import names.ClassIdentifier
import sources.AnnotationSource

class AnnotationFlagVisitor(val flag: Ref.BooleanRef) : l_2.c_2 {
    override fun b(classId: ClassIdentifier, source: AnnotationSource): l_2.a_2? {
        if (classId == u_2.b) {
            this.flag.element = true
        }
        return null
    }

    override fun a() {}
}
