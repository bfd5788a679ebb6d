/*
 * A named element whose ClassId and simple name getters may both return null.
 */
package app.reflect.metadata

import ac.ClassId
import ac.NameIdentifier

interface ReflectNamedValue : NamedElement {
    fun getClassId(): ClassId?
    fun getSimpleName(): NameIdentifier?
}
