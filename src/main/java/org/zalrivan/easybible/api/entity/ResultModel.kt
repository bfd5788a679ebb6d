package org.zalrivan.easybible.api.entity

/**
 * Plain status answer (survey statistics, FCM statistics): 1 is accepted.
 */
data class ResultModel(var status: Int = 0)
