/*
 * Joins Iterator and Iterable so one object can drive a for-each loop.
 */
package app.collections;

import java.util.Iterator;

public interface IterableIterator<T> extends Iterable<T>, Iterator<T>
{
}
