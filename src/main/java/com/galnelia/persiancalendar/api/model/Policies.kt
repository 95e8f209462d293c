/*
 * Gson model of a policy flag read from domain_has_access_app as an Int.
 */
package com.galnelia.persiancalendar.api.model

import com.google.gson.annotations.SerializedName

data class Policies (
    @SerializedName("domain_has_access_app")
    val domainHasAccessApp: Int
)
