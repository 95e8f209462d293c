/*
 * Holds the settings payload that Gson builds from JSON: logos in light and dark variants, names,
 * connection settings and policies.
 */
package com.galnelia.persiancalendar.api.model

import com.google.gson.annotations.SerializedName

data class SettingsResponse(
    @SerializedName("app_logo") val appLogo: String,
    @SerializedName("app_name") val appName: String,
    @SerializedName("connection_settings") val connectionSettings: ConnectionSettings,
    @SerializedName("customer_logo") val customerLogo: String,
    @SerializedName("company_logo") val companyLogo: String,
    @SerializedName("app_logo_dark") val appLogoDark: String,
    @SerializedName("customer_logo_dark") val customerLogoDark: String,
    @SerializedName("company_logo_dark") val companyLogoDark: String,
    @SerializedName("customer_name") val customerName: String,
    @SerializedName("customer_product_title") val customerProductTitle: String,
    @SerializedName("policies") val policies: Policies
)
