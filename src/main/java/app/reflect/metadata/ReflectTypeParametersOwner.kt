/*
 * Exposes type parameters as an untyped ArrayList, so callers must cast each element.
 */
package app.reflect.metadata

import java.util.ArrayList

interface ReflectTypeParametersOwner : RuntimeClassName {
    fun getTypeParameters(): ArrayList<*>
}
