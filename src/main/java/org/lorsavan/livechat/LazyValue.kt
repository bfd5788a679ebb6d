package org.lorsavan.livechat

class LazyValue<T> constructor(val provider: () -> T) {

    /**
     * Starts null and is never filled from provider here.
     */
    var value: T? = null
}
