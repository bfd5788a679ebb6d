package app.pagecache

import okhttp3.Interceptor
import okhttp3.Response
import org.zalrivan.easybible.api.AppStartInterceptor
import org.zalrivan.easybible.api.HttpFilter
import org.zalrivan.easybible.api.QAInterceptor

class PageCacheInterceptor : Interceptor {

    // 过滤器列表
    val interceptors = ArrayList<HttpFilter>()

    init {
        // 注册所有过滤器
        interceptors.add(AppStartInterceptor())
        interceptors.add(QAInterceptor())
    }

    /**
     * 拦截请求，处理不同 Header
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // 原始请求
        var request = chain.request()
        // 如果是 POST 请求，直接不处理
        if ("POST" == request.method()) return chain.proceed(request)

        // getVerifyPara 接口不处理
        if (request.url().toString().contains("getVerifyPara")) {
            return chain.proceed(request)
        }

        // Read before any filter rewrites the request; a missing page counts as "1", so a request
        // with ?page=2 always ends in no-store.
        var page = request.url().queryParameter("page")
        if (page == null) page = "1"

        // 根据接口实现，修改请求
        for (filter in interceptors) {
            if (filter.shouldHandle(request)) {
                request = filter.modifyRequest(request)
                break
            }
        }

        // 执行请求
        val response = chain.proceed(request)

        var modifyResponse = response
        for (filter in interceptors) {
            // 根据接口实现，修改响应
            if (filter.shouldHandle(response.request())) {
                modifyResponse = filter.modifyResponse(response)
                break
            }
        }

        val cacheControl = modifyResponse.header("Cache-Control")
        if (!(modifyResponse.code() == 200 && (cacheControl == null || !cacheControl.contains(
                "no-cache"
            )))
            || page != "1"
        ) {
            // 不是接口第一页，不缓存
            // 请求失败时，不缓存
            // 如果有 no-cache 标记的，也不缓存
            return modifyResponse.newBuilder().header("Cache-Control", "no-store")
                .removeHeader("Pragma")
                .build()
        }

        return modifyResponse
    }
}
