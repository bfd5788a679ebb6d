/*
 * Gson model for a volume listing. Every property is nullable and starts null, so callers must
 * handle a field that is missing from the JSON. langaugeCode is filled from "language_code".
 */
package com.mitemex.dbt.model

import com.google.gson.annotations.SerializedName

/**
 * An online Bible volume (one testament of one version), as the DBT library/volume call lists
 * it. The seventh character of damId is "O" for an Old and "N" for a New Testament volume.
 */
class Volume {
    @SerializedName("dam_id")
    var damId: String? = null

    @SerializedName("volume_name")
    var volumeName: String? = null

    @SerializedName("version_code")
    var versionCode: String? = null

    @SerializedName("language_code")
    var langaugeCode: String? = null

    @SerializedName("language_iso_1")
    var languageIsoOne: String? = null

    @SerializedName("language_name")
    var languageName: String? = null
}
