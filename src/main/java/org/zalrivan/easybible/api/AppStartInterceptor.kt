/*
 * Adds identity and language query parameters to requests whose URL contains "AppStart", through
 * the HttpFilter contract. shouldHandle selects the request, and modifyRequest appends sequence,
 * userId and lan, with the two ids passed through CryptoUtils.encryptRsaWithKey and the embedded
 * key string. modifyResponse rewrites the request attached to the response so that its URL carries
 * the same parameters in plain form. The ids sent depend on UserContext: a signed-in, online user
 * with a non-empty userId sends that userId, and every other state sends the device id in both
 * slots. Both methods return their input unchanged if anything throws.
 */
package org.zalrivan.easybible.api

import android.text.TextUtils
import com.blankj.utilcode.util.DeviceUtils
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.util.CryptoUtils
import org.zalrivan.easybible.view.LanguageUtils

class AppStartInterceptor : HttpFilter {
    override fun shouldHandle(request: Request): Boolean {
        // This is a plain substring match on the whole URL, so the text may sit in the path, host
        // or query, and a URL such as .../AppStartConfig also matches.
        return request.url().toString().contains("AppStart")
    }

    override fun modifyRequest(request: Request): Request {
        try {
            val httpUrl = request.url()
            // newBuilder(String) resolves the URL's own text and is nullable because it returns
            // null for a link it cannot parse. In that case builder!! below throws, and the catch
            // returns the request untouched.
            var builder: HttpUrl.Builder? = httpUrl.newBuilder(httpUrl.toString())
            // All three conditions must hold for the real userId to be sent. For example, an
            // online anonymous user, or a signed-in user who is offline, falls into the else
            // branch.
            if (!UserContext.getInstance().isAnonymousUser && UserContext.getInstance().isOnline && !TextUtils.isEmpty(UserContext.getInstance().userId)) {
                builder?.addQueryParameter("sequence", CryptoUtils.encryptRsaWithKey(DeviceUtils.getUniqueDeviceId(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB"))
                builder?.addQueryParameter("userId", CryptoUtils.encryptRsaWithKey(UserContext.getInstance().userId, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB"))
                // addQueryParameter appends rather than replaces, so a URL that already has lan
                // ends up with two of them.
                builder?.addQueryParameter("lan", LanguageUtils.getLanguage())
            } else {
                // The device id is encrypted once and reused, so sequence and userId carry the
                // identical value.
                val id = CryptoUtils.encryptRsaWithKey(DeviceUtils.getUniqueDeviceId(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB")
                builder?.addQueryParameter("sequence", id)
                builder?.addQueryParameter("userId", id)
                builder?.addQueryParameter("lan", LanguageUtils.getLanguage())
            }
            val requestBuilder = request.newBuilder()
            requestBuilder.url(builder!!.build())
            return requestBuilder.build()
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
            if (!UserContext.getInstance().isAnonymousUser && UserContext.getInstance().isOnline &&
                    !TextUtils.isEmpty(UserContext.getInstance().userId)) {
                builder?.addQueryParameter("sequence", DeviceUtils.getUniqueDeviceId())
                builder?.addQueryParameter("userId", UserContext.getInstance().userId)
                builder?.addQueryParameter("lan", LanguageUtils.getLanguage())
            } else {
                builder?.addQueryParameter("sequence", DeviceUtils.getUniqueDeviceId())
                builder?.addQueryParameter("userId", DeviceUtils.getUniqueDeviceId())
                builder?.addQueryParameter("lan", LanguageUtils.getLanguage())
            }
            // Status, headers and body are copied from the original response, and only its
            // attached request is replaced.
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
