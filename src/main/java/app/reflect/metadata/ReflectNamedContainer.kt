/*
 * A named element that exposes its entries as an untyped ArrayList.
 */
package app.reflect.metadata

import java.util.ArrayList

interface ReflectNamedContainer : NamedElement {
    val entries: ArrayList<*>
}
