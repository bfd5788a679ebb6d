/*
 * Sends the open report on a GlobalScope coroutine on the IO dispatcher. The call returns at once,
 * and the request is not cancelled with any screen. Any exception is caught and printed, and the
 * report is not retried.
 */
package org.zalrivan.easybible.fcm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.zalrivan.easybible.api.ApiManager

/**
 * Tells the server that a push notification was opened, for its statistics; a failure is only
 * logged.
 */
class FCMStatisticHelper {
    fun reportNotificationOpened(notificationId: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                ApiManager.getInstance().service.submitFcmStatistics(notificationId, "android")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
