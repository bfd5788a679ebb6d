/*
 * Stores one value for property delegation, and every setValue calls the overridable beforeChange
 * hook before the new value is stored, so the hook still sees the old value.
 */
package app.properties

import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initialValue: V) : PropertyDelegate<Any?, V> {
    private var value = initialValue

    open fun beforeChange(property: KProperty<*>) {}

    final operator fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    final fun setValue(value: V, property: KProperty<*>) {
        beforeChange(property)
        this.value = value
    }

}
