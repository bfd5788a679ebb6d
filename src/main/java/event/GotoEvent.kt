package event

/**
 * Asks the Bible screen (sticky) to show a verse. With isChangeVersion, the version named by
 * versionId (and its locale and names) is opened first; bookId is then the online version's
 * string book id.
 */
class GotoEvent @JvmOverloads constructor(
    @JvmField val ari: Int,
    @JvmField val isChangeVersion: Boolean = false,
    @JvmField val versionId: String? = null,
    @JvmField val local: String = "",
    @JvmField val shortName: String = "",
    @JvmField val longName: String = "",
    @JvmField val bookId: String = "",
    @JvmField val resetBars: Boolean = false
)
