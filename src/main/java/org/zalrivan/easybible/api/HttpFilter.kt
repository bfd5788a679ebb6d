/*
 * Declares an OkHttp request test plus hooks returning a rewritten request or response.
 */
package org.zalrivan.easybible.api

import okhttp3.Request
import okhttp3.Response

interface HttpFilter {
    fun shouldHandle(request: Request): Boolean
    fun modifyRequest(request: Request): Request
    fun modifyResponse(response: Response): Response
}
