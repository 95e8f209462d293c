/*
 * Holds one collection row and derives from it the label to show and whether writes are allowed.
 */
package at.sybetra.davdroid.model

import okhttp3.HttpUrl

/**
 * A CalDAV/CardDAV collection of a [Service], row of table `collection`. [type] is [TYPE_CALENDAR]
 * or [TYPE_ADDRESS_BOOK]; the three supports* flags are null when the server did not say.
 */
data class Collection(
    val id: Long,
    val serviceId: Long,
    val homeSetId: Long?,
    val type: String,
    val url: HttpUrl,
    val privWriteContent: Boolean,
    val privUnbind: Boolean,
    val forceReadOnly: Boolean,
    val displayName: String?,
    val description: String?,
    val owner: HttpUrl?,
    val color: Int?,
    val timezone: String?,
    val supportsVEVENT: Boolean?,
    val supportsVTODO: Boolean?,
    val supportsVJOURNAL: Boolean?,
    val source: HttpUrl?,
    val sync: Boolean,
) {
    /**
     * Falls back to the last non-empty path segment: for a path /cal/work/ the segments cal, work
     * and an empty one give work, and a URL with no segment text gives the whole URL.
     */
    fun title(): String = displayName?.takeIf { it.isNotBlank() }
        ?: url.pathSegments.lastOrNull { it.isNotEmpty() } ?: url.toString()

    /**
     * A forced read-only flag overrides a server that grants write-content.
     */
    fun readOnly(): Boolean = forceReadOnly || !privWriteContent

    companion object {
        const val TYPE_CALENDAR = "CALENDAR"
        const val TYPE_ADDRESS_BOOK = "ADDRESS_BOOK"
    }
}
