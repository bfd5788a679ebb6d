/*
 * Declares one getter that returns an element's name as a NameIdentifier.
 */
package app.reflect.metadata

import ac.NameIdentifier

interface NamedElement {
    fun getName(): NameIdentifier
}
