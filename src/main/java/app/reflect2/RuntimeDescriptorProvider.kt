package app.reflect2

import kotlin.reflect.jvm.internal.impl.descriptors.k0_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.n_2

/** Descriptor element backed by a runtime structure. */
interface RuntimeDescriptorProvider : k0_2 {
    /** Returns the runtime structure backing this descriptor. */
    val runtimeStructure: n_2?
}
