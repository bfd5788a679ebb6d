package org.lorsavan.livechat

class LazyValue<T> constructor(val provider: () -> T) {

    /**
     * Starts null and is filled from provider on the first read.
     */
    var value: T? = null

    operator fun getValue(thisRef: Any?, prop: kotlin.reflect.KProperty<*>): T {
        if (value == null) {
            value = provider()
        }
        return value!!
    }
}
