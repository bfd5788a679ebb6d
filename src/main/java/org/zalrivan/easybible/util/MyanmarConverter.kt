package org.zalrivan.easybible.util

/** The converter of typed Myanmar text into the encoding the app shows: [DeviceUtils]. */
typealias MyanmarConverter = DeviceUtils
