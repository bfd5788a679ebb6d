/*
 * Handles a batch response: when response.d is null and response.a has success true, each request
 * id is removed through ClickUtils.remove, and a JSONException is swallowed.
 */
package net.norsalio

import com.facebook.a0_2
import com.facebook.u_2
import org.json.JSONException
import z1.ClickUtils

class BatchResultCallback(val requests: ArrayList<BatchRequest>) : u_2.b_2 {
    override fun b(response: a0_2) {
        try {
            if (response.d == null
                && response.a?.getBoolean("success") == true
            ) {
                // Requests before a failed remove stay removed, because removal goes one id at a
                // time.
                for (i in 0 until requests.size) {
                    ClickUtils.remove(requests[i].id)
                }
            }
        } catch (e: JSONException) {
        }
    }
}
