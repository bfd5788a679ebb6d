/*
 * Walks the array from index 0 upward; calling next past the end throws NoSuchElementException and
 * leaves index at the array size.
 */
package kotlin.jvm.internal

internal class ArrayIterator<T>(
    private val array: Array<T>
) : Iterator<T> {

    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
