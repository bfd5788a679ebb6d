package app.reflect2

import app.reflect.metadata.RuntimeClassName
import resolver.DescriptorResolver

/** Resolves runtime class names into resolved types. */
interface RuntimeTypeResolver {
    /** Resolves a runtime class name into a ResolvedType. */
    fun resolve(className: RuntimeClassName): DescriptorResolver.ResolvedType
}
