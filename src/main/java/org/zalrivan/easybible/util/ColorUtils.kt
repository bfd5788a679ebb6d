package org.zalrivan.easybible.util

/** The colour look-ups (getColor, getColorWithContext) are those of ResourceUtils. */
typealias ColorUtils = ResourceUtils
