/*
 * Gson model of one about entry; the JSON key link fills url, the rest keep their names.
 */
package com.galnelia.persiancalendar.api.model

import com.google.gson.annotations.SerializedName

data class AboutItemModel(
    @SerializedName("icon")
    val icon: String ,
    @SerializedName("link")
    val url: String ,
    @SerializedName("position")
    val position: Int ,
    @SerializedName("title")
    val title: String
)
