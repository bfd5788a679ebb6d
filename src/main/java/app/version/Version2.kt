/*
 * Version type built from ints passed to BaseVersion, with a current constant and a parser for an
 * int sequence prefixed by its count.
 */
package app.version

import java.io.DataInputStream
import java.io.InputStream
import versioning.BaseVersion

@Suppress("unused")
class Version2 : BaseVersion {

    companion object {

        @JvmField
        val CURRENT: Version2 = Version2(1, 0, 7)

        init {
            // an empty version is built once and not kept
            Version2()
        }
    }

    constructor(vararg numbers: Int) : super(*numbers)

    object Parser {

        @JvmStatic
        fun read(stream: InputStream): Version2 {

            val input = DataInputStream(stream)

            val size: Int = input.readInt()
            // For example, the ints 2, 1, 3 give Version2(1, 3). A size of 0 or less gives an
            // empty range and no numbers.
            val sequence: List<Int> = (1..size).map { input.readInt() }
            val array = sequence.toIntArray()

            return Version2(*array)
        }
    }
}
