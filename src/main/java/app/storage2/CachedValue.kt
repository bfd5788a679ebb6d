/*
 * Marker interface for a no-argument function yielding T, covariant in T.
 */
package app.storage2

interface CachedValue<out T> : Function0<T>
