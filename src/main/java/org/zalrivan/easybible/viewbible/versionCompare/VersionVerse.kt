/*
 * Holds one version's text of a verse. hashCode combines all four fields by multiplying by 31.
 * These are the same fields the generated equals compares, so equal values hash alike.
 */
package org.zalrivan.easybible.viewbible.versionCompare

data class VersionVerse (
        val versionName: String,
        val verse: String,
        val locale: String,
        val verseIndex: Int
) {
        override fun hashCode(): Int {
                return ((verseIndex * 31 + versionName.hashCode()) * 31 + verse.hashCode()) * 31 + locale.hashCode()
        }

        override fun toString(): String {
                return "VersionVerse(verseIndex1=$verseIndex, versionName=$versionName, verse=$verse, local=$locale)"
        }
}
