/*
 * Top-level about payload; about_items is null when the JSON omits it.
 */
package com.galnelia.persiancalendar.api.model

import com.google.gson.annotations.SerializedName

class AboutResponse(
    @SerializedName("about_items")
    val about_items: List<AboutItemModel>?
)
