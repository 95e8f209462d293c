/*
 * findInitialConfiguration runs findService once per protocol. findService gets the principal and
 * its home set property, then calls findCollections for each home set. All three go through
 * propfind, which sends one PROPFIND and returns each response's URL with its successfully
 * returned properties. The result is plain serializable data, and saveCollections later merges one
 * home set's findings into the collection table.
 */
package at.sybetra.davdroid.setup

import at.sybetra.davdroid.HttpClient
import at.sybetra.davdroid.log.Logger
import at.sybetra.davdroid.model.Collection
import at.sybetra.davdroid.model.CollectionDao
import at.sybetra.davdroid.model.Credentials
import at.sybetra.davdroid.model.Service
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import java.io.IOException
import java.io.Serializable
import java.net.URI
import java.util.logging.Level
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Finds the CalDAV and CardDAV services of a login over WebDAV (RFC 4918, 4791, 6352, 5397, 6764):
 * the principal (PROPFIND current-user-principal at /.well-known/caldav|carddav, else at the base
 * URL), its home sets, and the collections in them.
 */
class DavResourceFinder(credentials: Credentials?) {
    private val client = HttpClient.create(credentials)

    /** What was found; a service is null when no principal was found for it. */
    class Configuration(val calDAV: ServiceInfo?, val cardDAV: ServiceInfo?) : Serializable

    /**
     * principal and homeSets are URL strings; collections holds the collections of all home sets
     * together, each naming its own home set.
     */
    class ServiceInfo(val principal: String, val homeSets: List<String>, val collections: List<CollectionInfo>) : Serializable

    /** A collection as found on the server, in plain types so that it can travel in a Bundle. */
    data class CollectionInfo(
        val url: String, val homeSet: String, val type: String, val displayName: String?, val description: String?,
        val color: Int?, val owner: String?, val privWriteContent: Boolean, val privUnbind: Boolean,
        val supportsVEVENT: Boolean?, val supportsVTODO: Boolean?, val supportsVJOURNAL: Boolean?,
    ) : Serializable {
        /** The row for this collection; [known] (same URL) keeps its id and the user's sync and read-only choices. */
        fun toCollection(serviceId: Long, homeSetId: Long, known: Collection?) = Collection(
            known?.id ?: 0, serviceId, homeSetId, type, url.toHttpUrl(), privWriteContent, privUnbind,
            known?.forceReadOnly ?: false, displayName, description, owner?.toHttpUrlOrNull(), color, known?.timezone,
            supportsVEVENT, supportsVTODO, supportsVJOURNAL, known?.source, known?.sync ?: (type == Collection.TYPE_CALENDAR),
        )
    }

    /**
     * A null or unparseable base gives both services null and sends no request; the two services
     * are probed independently, so one failing leaves the other intact.
     */
    fun findInitialConfiguration(baseURI: URI?): Configuration {
        val base = baseURI?.toString()?.toHttpUrlOrNull()
        return Configuration(base?.let { findService(it, Service.TYPE_CALDAV) }, base?.let { findService(it, Service.TYPE_CARDDAV) })
    }

    /**
     * Any exception not caught for a single URL, such as a failed home set PROPFIND or unreadable
     * XML, makes the whole service null.
     */
    private fun findService(base: HttpUrl, service: String): ServiceInfo? = try {
        // resolve with an absolute path drops the base path, so a base of /dav/ gives
        // /.well-known/caldav on the same host; the base itself is tried only if that yields no
        // principal.
        val principal = listOf(base.resolve("/.well-known/$service")!!, base).firstNotNullOfOrNull { url ->
            try {
                propfind(url, 0, CURRENT_USER_PRINCIPAL).firstOrNull()?.hrefs(CURRENT_USER_PRINCIPAL)?.firstOrNull()
            } catch (e: IOException) {
                Logger.log.log(Level.INFO, "No $service principal at $url", e)
                null
            }
        }
        principal?.let {
            val homeSetProperty = if (service == Service.TYPE_CALDAV) CALENDAR_HOME_SET else ADDRESSBOOK_HOME_SET
            // Depth 0 asks about the principal alone; a server without the property leaves the
            // list empty, and the service is still returned with no collections.
            val homeSets = propfind(it, 0, homeSetProperty).firstOrNull()?.hrefs(homeSetProperty).orEmpty()
            ServiceInfo(it.toString(), homeSets.map(HttpUrl::toString), homeSets.flatMap { homeSet -> findCollections(homeSet, service) })
        }
    } catch (e: Exception) {
        Logger.log.log(Level.WARNING, "Couldn't detect $service service at $base", e)
        null
    }

    /** The calendars (CalDAV) or address books (CardDAV) in a home set. */
    fun findCollections(homeSet: HttpUrl, service: String): List<CollectionInfo> =
        propfind(homeSet, 1, RESOURCETYPE, DISPLAYNAME, CALENDAR_COLOR, CALENDAR_DESCRIPTION, ADDRESSBOOK_DESCRIPTION,
            CURRENT_USER_PRIVILEGE_SET, SUPPORTED_CALENDAR_COMPONENT_SET, OWNER).mapNotNull { response ->
            val types = response.props[RESOURCETYPE]?.childElements().orEmpty().map { it.namespaceURI + it.localName }
            // Types are namespace plus local name, such as the CalDAV namespace followed by
            // calendar. Depth 1 also returns the home set's own entry, which is kept only if it
            // carries the wanted type.
            val type = when {
                service == Service.TYPE_CALDAV && CALDAV + "calendar" in types -> Collection.TYPE_CALENDAR
                service == Service.TYPE_CARDDAV && CARDDAV + "addressbook" in types -> Collection.TYPE_ADDRESS_BOOK
                else -> return@mapNotNull null
            }
            // Each DAV:privilege wraps one element that names the right, so
            // <privilege><write/></privilege> contributes write; the value is null when the server
            // did not return the property.
            val privileges = response.props[CURRENT_USER_PRIVILEGE_SET]?.let { set ->
                set.getElementsByTagNameNS(DAV, "privilege").elements().flatMap { it.childElements() }.map { it.localName }
            }
            // Component names are uppercased, so comp name=vevent counts as VEVENT; without the
            // property, all three supports flags stay null.
            val components = response.props[SUPPORTED_CALENDAR_COMPONENT_SET]?.let { set ->
                set.childElements().filter { it.localName == "comp" }.map { it.getAttribute("name").uppercase() }
            }
            // Without a privilege set both rights default to true, while an empty set gives false
            // for both; the CalDAV description takes precedence over the CardDAV one.
            CollectionInfo(
                response.href.toString(), homeSet.toString(), type, response.text(DISPLAYNAME),
                response.text(CALENDAR_DESCRIPTION) ?: response.text(ADDRESSBOOK_DESCRIPTION),
                parseColor(response.text(CALENDAR_COLOR)), response.hrefs(OWNER).firstOrNull()?.toString(),
                privileges?.any { it in listOf("all", "write", "write-content") } ?: true,
                privileges?.any { it in listOf("all", "write", "unbind") } ?: true,
                components?.contains("VEVENT"), components?.contains("VTODO"), components?.contains("VJOURNAL"),
            )
        }

    /**
     * One multistatus response: its resolved URL and the properties that came back with a 2xx
     * status, keyed by namespace plus local name.
     */
    private class Response(val href: HttpUrl, val props: Map<String, Element>) {
        /**
         * Trimmed text content; an empty or missing property reads as null.
         */
        fun text(property: String) = props[property]?.textContent?.trim()?.ifEmpty { null }

        /**
         * Relative hrefs resolve against this response's URL, so /principals/u/ becomes a full URL
         * on the same host; hrefs that cannot be resolved are dropped.
         */
        fun hrefs(property: String) = props[property]?.getElementsByTagNameNS(DAV, "href")?.elements().orEmpty()
            .mapNotNull { href.resolve(it.textContent.trim()) }
    }

    /** PROPFIND of the given properties (namespace + local name); only those answered with 2xx are kept. */
    private fun propfind(url: HttpUrl, depth: Int, vararg properties: String): List<Response> {
        // Each property is split at the first NAMESPACES prefix it starts with, so DAV:displayname
        // becomes <x:displayname xmlns:x="DAV:"/>; a property with no known prefix throws
        // NoSuchElementException.
        val body = properties.joinToString("", "<propfind xmlns=\"DAV:\"><prop>", "</prop></propfind>") { property ->
            val ns = NAMESPACES.first { property.startsWith(it) }
            "<x:${property.removePrefix(ns)} xmlns:x=\"$ns\"/>"
        }
        val request = Request.Builder().url(url).header("Depth", depth.toString())
            .method("PROPFIND", body.toRequestBody("application/xml; charset=utf-8".toMediaType())).build()
        // use closes the response even when parsing throws; every status other than 207
        // Multi-Status becomes an IOException.
        client.newCall(request).execute().use { response ->
            if (response.code != 207) throw IOException("PROPFIND $url: HTTP ${response.code}")
            // Namespace awareness is required, or getElementsByTagNameNS finds nothing and
            // namespaceURI and localName are null.
            val document = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
                .newDocumentBuilder().parse(response.body!!.byteStream())
            // Hrefs resolve against the final request URL, which differs from url after a
            // redirect; a response without an href is skipped.
            return document.getElementsByTagNameNS(DAV, "response").elements().mapNotNull { element ->
                val href = element.childElements().firstOrNull { it.localName == "href" }
                    ?.let { response.request.url.resolve(it.textContent.trim()) } ?: return@mapNotNull null
                // A status of HTTP/1.1 200 OK keeps its propstat and HTTP/1.1 404 Not Found drops
                // it, so a missing property is absent rather than empty; a property listed twice
                // keeps the last occurrence.
                val props = element.childElements().filter { it.localName == "propstat" }
                    .filter { propstat ->
                        propstat.childElements().any { it.localName == "status" && it.textContent.trim().split(" ").getOrNull(1)?.startsWith("2") == true }
                    }
                    .flatMap { propstat -> propstat.childElements().filter { it.localName == "prop" }.flatMap { it.childElements() } }
                    .associateBy { it.namespaceURI + it.localName }
                Response(href, props)
            }
        }
    }

    companion object {
        private const val DAV = "DAV:"
        private const val CALDAV = "urn:ietf:params:xml:ns:caldav"
        private const val CARDDAV = "urn:ietf:params:xml:ns:carddav"
        private const val APPLE_ICAL = "http://apple.com/ns/ical/"
        private val NAMESPACES = listOf(DAV, CALDAV, CARDDAV, APPLE_ICAL)

        private const val CURRENT_USER_PRINCIPAL = DAV + "current-user-principal"
        private const val CALENDAR_HOME_SET = CALDAV + "calendar-home-set"
        private const val ADDRESSBOOK_HOME_SET = CARDDAV + "addressbook-home-set"
        private const val RESOURCETYPE = DAV + "resourcetype"
        private const val DISPLAYNAME = DAV + "displayname"
        private const val OWNER = DAV + "owner"
        private const val CURRENT_USER_PRIVILEGE_SET = DAV + "current-user-privilege-set"
        private const val CALENDAR_COLOR = APPLE_ICAL + "calendar-color"
        private const val CALENDAR_DESCRIPTION = CALDAV + "calendar-description"
        private const val ADDRESSBOOK_DESCRIPTION = CARDDAV + "addressbook-description"
        private const val SUPPORTED_CALENDAR_COMPONENT_SET = CALDAV + "supported-calendar-component-set"

        private fun NodeList.elements() = (0 until length).map { item(it) }.filterIsInstance<Element>()

        private fun Element.childElements() = childNodes.elements()

        /** #RRGGBB or #RRGGBBAA as an ARGB colour. */
        private fun parseColor(color: String?): Int? {
            // Accepts only 6 or 8 hex digits after an optional #; any other length, or non-hex
            // text, gives null.
            val hex = color?.removePrefix("#")?.takeIf { it.length == 6 || it.length == 8 } ?: return null
            val rgb = hex.take(6).toLongOrNull(16) ?: return null
            val alpha = if (hex.length == 8) hex.substring(6).toLongOrNull(16) ?: return null else 0xFF
            // #FF000080 gives rgb 0xFF0000 and alpha 0x80, so 0x80FF0000; #00FF00 gets alpha 0xFF,
            // so 0xFF00FF00; toInt keeps the bits, which makes those values negative.
            return ((alpha shl 24) or rgb).toInt()
        }

        /**
         * Writes the collections found in one home set: known ones (same URL) are updated, new ones
         * inserted, and the home set's collections that are gone from the server deleted.
         */
        fun saveCollections(dao: CollectionDao, serviceId: Long, homeSetId: Long, found: List<CollectionInfo>) {
            // Only rows of this service in this home set are candidates, keyed by URL string;
            // info.url also comes from HttpUrl.toString, so equal URLs match.
            val known = dao.getByService(serviceId).filter { it.homeSetId == homeSetId }.associateBy { it.url.toString() }
            for (info in found) {
                val old = known[info.url]
                val collection = info.toCollection(serviceId, homeSetId, old)
                // Data-class equality compares every field, so an unchanged collection is not
                // written.
                if (old == null) dao.insert(collection) else if (collection != old) dao.update(collection)
            }
            // Known URLs that are absent from found are deleted; an empty found list deletes all
            // of the home set's collections.
            known.filterKeys { url -> found.none { it.url == url } }.values.forEach(dao::delete)
        }
    }
}
