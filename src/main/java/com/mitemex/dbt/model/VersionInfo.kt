/*
 * Immutable value holding two strings, with data-class equality and copy.
 */
package com.mitemex.dbt.model

data class VersionInfo(val dam_id: String,
                       val mark: String)
