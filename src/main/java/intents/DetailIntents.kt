/*
 * Builds the intents that open a verse. createIntent sets the action, the package, the flags and
 * the ari extra, and the other factories build on its result. The extra names must match the ones
 * the receiving activity reads.
 */
package intents

import android.content.Intent
import org.zalrivan.easybible.util.VerseUtils

/**
 * Intents that open a verse in the Bible tab: action org.zalrivan.easybible.action.VIEW with the
 * extras MainActivity.handleViewIntent reads ("ari", and for an online version "online",
 * "local", "shortName", "longName", "versionId", "bookId").
 */
object DetailIntents {

    const val ACTION_VIEW = "org.zalrivan.easybible.action.VIEW"

    /** The app's package; set by App so the intents stay inside the app. */
    @JvmStatic
    var packageName: String? = null

    /** Opens the verse [ari] (0 opens the Bible tab without moving). */
    @JvmStatic
    fun createIntent(ari: Int): Intent {
        val intent = Intent(ACTION_VIEW)
        // With no package set, the intent stays implicit and any activity matching the action may
        // receive it.
        packageName?.let { intent.setPackage(it) }
        // CLEAR_TOP together with SINGLE_TOP reuses an open instance of the target activity,
        // closing the activities above it, and hands that instance the intent instead of creating
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("ari", ari)
        return intent
    }

    @JvmStatic
    fun newIntent(ari: Int): Intent = createIntent(ari)

    /** Opens the verse [ari] in the online version described by the other arguments. */
    @JvmStatic
    fun newIntent(
        bookId: String?,
        locale: String?,
        shortName: String?,
        longName: String?,
        ari: Int,
        versionId: String?
    ): Intent = createIntent(ari).apply {
        putExtra("online", true)
        putExtra("local", locale)
        putExtra("shortName", shortName)
        putExtra("longName", longName)
        putExtra("versionId", versionId)
        putExtra("bookId", bookId)
    }

    /** Opens the verse of a verse code "book:chapter:verse", as daily verses carry it. */
    @JvmStatic
    fun create(code: String?): Intent = createIntent(if (code == null) 0 else VerseUtils.parseVerseKey(code))
}
