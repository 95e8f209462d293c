/*
 * Holds an account's service; its type constants also form the .well-known path that
 * DavResourceFinder probes.
 */
package at.sybetra.davdroid.model

import okhttp3.HttpUrl

/** The CalDAV or CardDAV service of an account, row of table `service`. */
data class Service(
    val id: Long,
    val accountName: String,
    val type: String,
    val principal: HttpUrl?,
) {
    companion object {
        const val TYPE_CALDAV = "caldav"
        const val TYPE_CARDDAV = "carddav"
    }
}
