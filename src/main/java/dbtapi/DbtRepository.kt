/*
 * Each of the three caches is keyed by the arguments of its DbtClient call. A lookup reads the map
 * first and calls the blocking client only on a miss, so the first call for a key waits on the
 * network and later calls return at once.
 */
package dbtapi

import com.mitemex.dbt.model.Book
import com.mitemex.dbt.model.Verse
import com.mitemex.dbt.model.Volume
import dbt.DbtClient
import java.util.concurrent.ConcurrentHashMap

/**
 * Cached access to the online Bible API: each volume list, book list and chapter is fetched once
 * through DbtClient and kept for the process; a failed fetch is not kept, so it is tried again.
 */
object DbtRepository {

    val volumes = Volumes()
    val books = Books()
    val verses = Verses()

    class Volumes {
        private val cache = ConcurrentHashMap<String, List<Volume>>()

        // Two threads that miss the same key at the same time both fetch, and the result stored
        // last stays.
        fun getVolumes(languageCode: String): List<Volume>? =
            cache[languageCode] ?: DbtClient.getVolumes(languageCode)?.also { cache[languageCode] = it }
    }

    class Books {
        private val cache = ConcurrentHashMap<String, List<Book>>()

        fun getBooks(damId: String): List<Book>? =
            cache[damId] ?: DbtClient.getBooks(damId)?.also { cache[damId] = it }
    }

    class Verses {
        private val cache = ConcurrentHashMap<String, List<Verse>>()

        fun getVerses(damId: String, bookId: String, chapterId: String): List<Verse>? {
            // The three ids joined by '|', e.g. D, Gen and 1 give the key D|Gen|1.
            val key = "$damId|$bookId|$chapterId"
            return cache[key] ?: DbtClient.getVerses(damId, bookId, chapterId)?.also { cache[key] = it }
        }
    }
}
