package at.sybetra.davdroid.model

import okhttp3.HttpUrl

/** A home set of a [Service] (the folder its collections are in), row of table `homeset`. */
data class HomeSet(
    val id: Long,
    val serviceId: Long,
    val personal: Boolean,
    val url: HttpUrl,
)
