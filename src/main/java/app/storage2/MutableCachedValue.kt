/*
 * Marker interface for a no-argument function yielding T, invariant in T unlike CachedValue.
 */
package app.storage2

interface MutableCachedValue<T> : Function0<T>
