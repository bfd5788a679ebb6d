/*
 * Marks history entries of type 0, the online versions.
 */
@file:JvmName("VersionHistoryKt")

package org.zalrivan.easybible.model.version

fun VersionHistory.isDBTVersion(): Boolean {
    return versionType == 0
}
