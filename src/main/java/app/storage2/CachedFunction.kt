/*
 * Marker interface for a one-argument function from P to R, declaring nothing more.
 */
package app.storage2

interface CachedFunction<P, R> : Function1<P, R>
