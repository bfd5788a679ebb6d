/*
 * Every lookup takes the same path: a public method names an API path and its query parameters,
 * get builds the URL and returns the body text of a successful response, and getList or
 * searchBible turn that text into model objects with Gson. A network failure, a non-success status
 * or a parse error is printed and becomes null, so callers get either a list or null. get reads
 * the current key for every request, so a key set by setApiKey applies from the next call on.
 */
package dbt

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.mitemex.dbt.model.Book
import com.mitemex.dbt.model.TextSearchResult
import com.mitemex.dbt.model.Verse
import com.mitemex.dbt.model.Volume
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Client of the online Bible API (DBT, version 2): lists volumes and their books, reads a
 * chapter's verses and searches a volume's text. Every call blocks, so callers run it off the
 * main thread; a failed call gives null. The key comes from App (and later from AppStart).
 */
object DbtClient {
    private const val BASE_URL = "https://dbt.example/"

    /**
     * Volatile because setApiKey and the blocking calls run on different threads, and each request
     * has to see the latest key.
     */
    @Volatile
    private var apiKey: String = ""

    private val gson = Gson()

    /**
     * Built on first use and then shared by all calls; a request gives up after 16 seconds without
     * a connection or 30 seconds without data, and get turns that into null.
     */
    private val http: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(16L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun setApiKey(key: String) {
        apiKey = key
    }

    @JvmStatic
    fun getApiKey(): String = apiKey

    /** Volumes of one language (DBT language code such as "ENG", see LanguageCodes). */
    fun getVolumes(languageCode: String): List<Volume>? =
        getList("library/volume", mapOf("language_code" to languageCode, "media" to "text"),
            object : TypeToken<List<Volume>>() {})

    fun getBooks(damId: String): List<Book>? =
        getList("library/book", mapOf("dam_id" to damId), object : TypeToken<List<Book>>() {})

    fun getVerses(damId: String, bookId: String, chapterId: String): List<Verse>? =
        getList("text/verse", mapOf("dam_id" to damId, "book_id" to bookId, "chapter_id" to chapterId),
            object : TypeToken<List<Verse>>() {})

    /**
     * The search answer is two arrays: the first holds the hit count, the second the hits.
     */
    fun searchBible(damId: String, query: String): List<TextSearchResult>? {
        // A failed request has already given null in get, so the search gives null as well rather
        // than an empty list.
        val body = get("text/search", mapOf("dam_id" to damId, "query" to query)) ?: return null
        return try {
            val parts: JsonArray = JsonParser.parseString(body).asJsonArray
            // An answer with fewer than two arrays has no list of hits and reads as no hits.
            if (parts.size() < 2) {
                emptyList()
            } else {
                // Only the second array is parsed; the count in the first array is not read.
                gson.fromJson(parts[1], object : TypeToken<List<TextSearchResult>>() {}.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun <T> getList(path: String, params: Map<String, String>, type: TypeToken<List<T>>): List<T>? {
        val body = get(path, params) ?: return null
        return try {
            // The TypeToken carries the element class at run time, which the erased T cannot; a
            // body that does not fit List<T> throws and gives null.
            gson.fromJson<List<T>>(body, type.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun get(path: String, params: Map<String, String>): String? {
        // The key and v=2 come first, then the call's own parameters; addQueryParameter encodes
        // each value, so a search query with spaces or symbols arrives intact.
        val url = HttpUrl.get(BASE_URL + path).newBuilder()
            .addQueryParameter("key", apiKey)
            .addQueryParameter("v", "2")
        params.forEach { (k, v) -> url.addQueryParameter(k, v) }
        return try {
            // use closes the response on every path, and a status outside 2xx gives null just as
            // an exception does.
            http.newCall(Request.Builder().url(url.build()).build()).execute().use { response ->
                if (response.isSuccessful) response.body()?.string() else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
