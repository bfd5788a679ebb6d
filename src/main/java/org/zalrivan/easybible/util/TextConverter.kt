package org.zalrivan.easybible.util

/** The converter of Myanmar text into the encoding the app shows: [DeviceUtils]. */
typealias TextConverter = DeviceUtils
