/*
 * Marker interface for a one-argument function from P to R, with no members of its own.
 */
package app.storage2

interface MemoizedFunction<P, R> : Function1<P, R>
