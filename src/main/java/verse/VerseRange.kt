/*
 * Holds a packed verse address, e.g. book 1, chapter 2 and verse 3 give ari 65536 + 512 + 3 =
 * 66051, together with optional version fields that the sender fills in after construction.
 */
package verse

/**
 * Bus message asking the Bible screen to show a verse: ari = book << 16 | chapter << 8 | verse.
 * With isRange, count verses from there are marked. For a verse of an online version (online),
 * the version and its book id come along.
 */
class VerseRange @JvmOverloads constructor(val ari: Int, val count: Int = 1, val isRange: Boolean = false) {
    /** A verse of the home page, by its code (the ari as text). */
    constructor(code: String) : this(code.toInt())

    var local: String? = null
    var shortName: String? = null
    var longName: String? = null
    var versionId: String? = null
    var bookId: String? = null
    /**
     * isChangeVersion only reports this flag.
     */
    var online = false

    /** The verse lies in another (online) version than the one shown. */
    val isChangeVersion: Boolean
        get() = online
}
