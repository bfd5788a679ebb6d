/*
 * Fetches a page as text with a blocking OkHttp call, so it must run off the main thread. One
 * shared client is used, with 15-second connect and read timeouts and an 80 MB disk cache in the
 * "html" folder of the external cache directory. A failed status, an empty body or an I/O error
 * all return an empty string.
 */
package org.zalrivan.easybible.util

import androidx.annotation.WorkerThread
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.zalrivan.easybible.app.App
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class HtmlHttpClient {

    companion object HtmlFetcher {
        /**
         * 同步请求
         */
        @WorkerThread
        fun fetchHtml(url: String): String {
            try {
                // max-age 30*60*6 = 10800 seconds (three hours) lets a cached response up to that
                // age be served without going to the network.
                val response = httpClient.newCall(
                        Request.Builder()
                                .url(url)
                                .cacheControl(CacheControl.Builder()
                                        .maxAge(30 * 60 * 6, TimeUnit.SECONDS)
                                        .build()
                                )
                                .build()).execute()
                if (response.isSuccessful) {
                    response.body()?.let { return it.string() }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Built when the companion is first initialised, so App.instance must exist before the
         * first fetch.
         */
        private val httpClient = OkHttpClient.Builder().apply {
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(15, TimeUnit.SECONDS)
            val cacheDirectory = File(App.instance.externalCacheDir, "html")
            cache(Cache(cacheDirectory, 80 * 1024 * 1024L)) // 80MB
        }.build()
    }

}
