/*
 * Adds deviceId, userId and lan query parameters to requests whose URL contains getQA.myQA,
 * through the HttpFilter contract. modifyRequest passes both ids through
 * CryptoUtils.encryptRsaWithKey with the embedded key string. modifyResponse rewrites the
 * response's attached request so that its URL carries the same parameters unencrypted. Unlike the
 * AppStart filter, it always sends UserContext's userId, with no check for anonymous or offline
 * state. Either method returns its input unchanged if anything throws.
 */
package org.zalrivan.easybible.api

import com.blankj.utilcode.util.DeviceUtils
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.util.CryptoUtils
import org.zalrivan.easybible.view.LanguageUtils

class QAInterceptor : HttpFilter {
    override fun shouldHandle(request: Request): Boolean {
        return request.url().toString().contains("getQA.myQA")
    }

    override fun modifyRequest(request: Request): Request {
        try {
            val httpUrl = request.url()
            // Nullable because newBuilder(String) returns null for an unparsable link. In that
            // case builder!! throws, and the catch returns the original request.
            var builder: HttpUrl.Builder? = httpUrl.newBuilder(httpUrl.toString())
            builder?.addQueryParameter("deviceId", CryptoUtils.encryptRsaWithKey(DeviceUtils.getUniqueDeviceId(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB"))
            // The userId is encrypted even when it is empty or null. If encryptRsaWithKey throws
            // for such input, the catch sends the request out with none of the added parameters,
            // including deviceId.
            builder?.addQueryParameter("userId", CryptoUtils.encryptRsaWithKey(UserContext.getInstance().userId, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB"))
            builder?.addQueryParameter("lan", LanguageUtils.getLanguage())
            val requestBuilder = request.newBuilder()
            val url = requestBuilder.url(builder!!.build())
            return url.build()
        } catch (e: Exception) {
            e.printStackTrace()
            return request
        }
    }

    override fun modifyResponse(response: Response): Response {
        try {
            val request = response.request()
            val url = request.url()
            var builder = url.newBuilder(url.toString())
            // the response's request gets the same parameters, unencrypted
            builder?.addQueryParameter("deviceId", DeviceUtils.getUniqueDeviceId())
            builder?.addQueryParameter("userId", UserContext.getInstance().userId)
            builder?.addQueryParameter("lan", LanguageUtils.getLanguage())
            // Status, headers and body are kept from the original response, and only its request
            // is replaced.
            val requestBuilder = response.newBuilder()
            val requestBuilder1 = request.newBuilder()
            requestBuilder1.url(builder!!.build())
            requestBuilder.request(requestBuilder1.build())
            return requestBuilder.build()
        } catch (e: Exception) {
            e.printStackTrace()
            return response
        }
    }
}
