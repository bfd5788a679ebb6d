/*
 * Allocates a flat float buffer whose size is the product of the dimensions, so [2,3,4] gives 24
 * values. An empty array throws UnsupportedOperationException, and Int overflow wraps silently.
 */
package app.model

class ProductBuffer(var dimensions: IntArray) {
    var total: Int
    var values: FloatArray

    init {
        this.total = ArrayProduct.product(dimensions)
        values = FloatArray(total)
    }

    companion object ArrayProduct {
        fun product(array: IntArray): Int {
            if (array.isEmpty()) {
                throw UnsupportedOperationException("Empty array can't be reduced.")
            }
            var res = array[0]
            for (i in 1..<array.size) {
                res *= array[i]
            }

            return res
        }
    }
}
