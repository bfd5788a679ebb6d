/*
 * A named element that also exposes a non-null metadata object.
 */
package app.reflect.metadata

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.d_2

interface ReflectClassifier : NamedElement {
    fun getMetadata(): d_2

}
