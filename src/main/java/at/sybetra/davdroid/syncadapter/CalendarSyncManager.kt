/*
 * Runs one two-way sync of an account's CalDAV calendars. sync() loads the account's CalDAV
 * service and its sync-enabled collections from AppDatabase and builds one authenticated
 * OkHttpClient. updateCalendars then pairs each collection with a device calendar found by its
 * URL. For each pair, upload() pushes device changes before download() pulls server changes, so a
 * local edit is sent before a server copy can replace it. All provider calls use asSyncAdapter
 * URIs. All HTTP calls go through execute(), which throws IOException on status codes the caller
 * does not accept.
 */
package at.sybetra.davdroid.syncadapter

import android.accounts.Account
import android.content.ContentProviderClient
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.SyncResult
import android.database.DatabaseUtils
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Attendees
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import at.sybetra.davdroid.HttpClient
import at.sybetra.davdroid.log.Logger
import at.sybetra.davdroid.model.AppDatabase
import at.sybetra.davdroid.model.Collection
import at.sybetra.davdroid.model.Service
import at.sybetra.davdroid.settings.AccountSettings
import com.galnelia.persiancalendar.utils.getAppPrefs
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.w3c.dom.Element
import java.io.IOException
import java.util.UUID
import java.util.logging.Level
import javax.xml.parsers.DocumentBuilderFactory

/**
 * One sync of an account's CalDAV calendars with the device calendar: a device calendar per
 * collection set to sync, local changes up (PUT / DELETE), server events down by ETag.
 */
class CalendarSyncManager(
    private val context: Context,
    private val account: Account,
    private val provider: ContentProviderClient,
    private val syncResult: SyncResult
) {
    /**
     * Assigned in sync() before any request is made. execute() reads it, so the helpers that send
     * requests must not run before that assignment, or the lateinit access throws.
     */
    private lateinit var client: OkHttpClient

    fun sync() {
        // Taken before any work starts, but saved only if every collection syncs without an
        // exception.
        val started = System.currentTimeMillis()
        try {
            val db = AppDatabase.getInstance(context)
            val service = db.serviceDao().getByAccountAndType(account.name, Service.TYPE_CALDAV)
            // With no CalDAV service the list is empty. updateCalendars then deletes every device
            // calendar of the account.
            val collections = service?.let { db.collectionDao().getSyncCalendars(it.id) }.orEmpty()
            client = HttpClient.create(AccountSettings(context, account).credentials())
            // The first exception ends the loop, so the remaining collections wait for the next
            // sync.
            for ((collection, calendarId) in updateCalendars(collections)) {
                upload(collection.url, calendarId)
                download(collection.url, calendarId)
            }
            getAppPrefs(context).edit().putLong("latest_sync_time", started).apply()
        } catch (e: Exception) {
            Logger.log.log(Level.SEVERE, "Couldn't sync calendars of ${account.name}", e)
            // Network failures and HTTP statuses rejected by execute() count as I/O errors.
            // Anything else, such as provider or XML parse errors, sets databaseError.
            if (e is IOException) syncResult.stats.numIoExceptions++ else syncResult.databaseError = true
        }
    }

    /**
     * Marks provider calls as coming from this account's sync adapter. This lets them write sync
     * columns such as _SYNC_ID, DIRTY and SYNC_DATA1, and makes a delete remove the row instead of
     * only setting DELETED.
     */
    private fun asSyncAdapter(uri: Uri): Uri = uri.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(Calendars.ACCOUNT_NAME, account.name)
        .appendQueryParameter(Calendars.ACCOUNT_TYPE, account.type)
        .build()

    /** Makes or updates a device calendar (_SYNC_ID = collection URL) per collection, removes the others. */
    private fun updateCalendars(collections: List<Collection>): List<Pair<Collection, Long>> {
        val calendarsUri = asSyncAdapter(Calendars.CONTENT_URI)
        // Maps _SYNC_ID to row id for the account's calendars. Any entry still here after matching
        // has no collection and is deleted.
        val existing = HashMap<String?, Long>()
        provider.query(
            calendarsUri, arrayOf(Calendars._ID, Calendars._SYNC_ID),
            "${Calendars.ACCOUNT_NAME}=? AND ${Calendars.ACCOUNT_TYPE}=?", arrayOf(account.name, account.type), null
        )?.use { while (it.moveToNext()) existing[it.getString(1)] = it.getLong(0) }
        val calendars = collections.map { collection ->
            val url = collection.url.toString()
            val values = ContentValues().apply {
                put(Calendars.NAME, url)
                put(Calendars.CALENDAR_DISPLAY_NAME, collection.title())
                put(Calendars.CALENDAR_COLOR, collection.color ?: DEFAULT_COLOR)
                put(
                    Calendars.CALENDAR_ACCESS_LEVEL,
                    if (collection.readOnly()) Calendars.CAL_ACCESS_READ else Calendars.CAL_ACCESS_OWNER
                )
                put(Calendars.OWNER_ACCOUNT, account.name)
            }
            // remove() both finds the match and takes it out of existing, so only unmatched
            // calendars remain for the delete step below.
            val id = existing.remove(url)?.also {
                provider.update(ContentUris.withAppendedId(calendarsUri, it), values, null, null)
            } ?: ContentUris.parseId(provider.insert(calendarsUri, values.apply {
                put(Calendars.ACCOUNT_NAME, account.name)
                put(Calendars.ACCOUNT_TYPE, account.type)
                put(Calendars._SYNC_ID, url)
                put(Calendars.SYNC_EVENTS, 1)
                put(Calendars.VISIBLE, 1)
            })!!)
            collection to id
        }
        existing.values.forEach { provider.delete(ContentUris.withAppendedId(calendarsUri, it), null, null) }
        return calendars
    }

    /** Local deletions → DELETE, local new / changed events → PUT; then the rows are cleaned. */
    private fun upload(collectionUrl: HttpUrl, calendarId: Long) {
        val eventsUri = asSyncAdapter(Events.CONTENT_URI)
        // Only rows edited (DIRTY) or deleted on the device are selected.
        val rows = query(eventsUri, "${Events.CALENDAR_ID}=? AND (${Events.DIRTY}=1 OR ${Events.DELETED}=1)", calendarId)
        for (row in rows) {
            val id = row.getAsLong(Events._ID)
            val rowUri = ContentUris.withAppendedId(eventsUri, id)
            // _SYNC_ID is the resource's file name on the server. Null means the event has never
            // been uploaded.
            val name: String? = row.getAsString(Events._SYNC_ID)
            // The ETag stored by the last successful PUT or download.
            val etag: String? = row.getAsString(Events.SYNC_DATA1)
            // A deleted event that has no name never reached the server, so only the local row is
            // removed.
            if (row.getAsInteger(Events.DELETED) == 1) {
                // 404 / 412: gone or changed on the server; the next download brings back a changed one
                if (name != null) execute(Request.Builder().url(resourceUrl(collectionUrl, name)).delete()
                    .apply { etag?.let { header("If-Match", it) } }, 404, 412).close()
                provider.delete(rowUri, null, null)
                continue
            }
            // Events created on the device may lack a UID. A random one is put into row so that
            // toICalendar writes it, and it is saved back after the PUT.
            val uid = row.getAsString(Events.UID_2445) ?: UUID.randomUUID().toString()
            row.put(Events.UID_2445, uid)
            // For example, uid abc gives the resource name abc.ics.
            val fileName = name ?: "$uid.ics"
            val iCalendar = EventMapper.toICalendar(
                "-//${context.packageName}//EN", row,
                query(asSyncAdapter(Reminders.CONTENT_URI), "${Reminders.EVENT_ID}=?", id),
                query(asSyncAdapter(Attendees.CONTENT_URI), "${Attendees.EVENT_ID}=?", id)
            )
            val request = Request.Builder().url(resourceUrl(collectionUrl, fileName))
                .put(iCalendar.toRequestBody(ICALENDAR))
            // If-None-Match: * keeps a new upload from overwriting an existing server resource of
            // the same name. If-Match makes the server reject the PUT when its copy no longer has
            // the stored ETag.
            if (name == null) request.header("If-None-Match", "*") else etag?.let { request.header("If-Match", it) }
            // 412: changed on the server meanwhile; its version overwrites the local one in download()
            execute(request, 412).use { response ->
                if (response.code != 412) provider.update(rowUri, ContentValues().apply {
                    put(Events._SYNC_ID, fileName)
                    put(Events.UID_2445, uid)
                    // Stores null if the server sends no ETag. download() then sees a mismatch and
                    // fetches the event again.
                    put(Events.SYNC_DATA1, response.header("ETag"))
                    put(Events.DIRTY, 0)
                }, null, null)
            }
        }
    }

    /** Server events whose ETag differs from SYNC_DATA1 are written, events gone from the server deleted. */
    private fun download(collectionUrl: HttpUrl, calendarId: Long) {
        val eventsUri = asSyncAdapter(Events.CONTENT_URI)
        val remindersUri = asSyncAdapter(Reminders.CONTENT_URI)
        val attendeesUri = asSyncAdapter(Attendees.CONTENT_URI)
        // Maps _SYNC_ID to (row id, stored ETag). Events never uploaded have no _SYNC_ID and are
        // neither deleted nor overwritten here.
        val local = HashMap<String, Pair<Long, String?>>()
        provider.query(
            eventsUri, arrayOf(Events._ID, Events._SYNC_ID, Events.SYNC_DATA1),
            "${Events.CALENDAR_ID}=? AND ${Events._SYNC_ID} IS NOT NULL", arrayOf(calendarId.toString()), null
        )?.use { while (it.moveToNext()) local[it.getString(1)] = it.getLong(0) to it.getString(2) }
        // Runs after upload(), so events just uploaded already carry a name and appear on both
        // sides.
        val remote = calendarQuery(collectionUrl)
        for ((name, row) in local)
            // A named event that the server no longer lists was deleted remotely.
            if (name !in remote) provider.delete(ContentUris.withAppendedId(eventsUri, row.first), null, null)
        for ((name, resource) in remote) {
            val (etag, data) = resource
            val localRow = local[name]
            // Skipped when the stored and server ETags are equal, which includes both being null.
            if (localRow != null && localRow.second == etag) continue
            val id = localRow?.first
            // Data without a master VEVENT or DTSTART is skipped, and an existing row keeps its
            // old content.
            val event = EventMapper.toDevice(data) ?: continue
            event.values.apply {
                put(Events.CALENDAR_ID, calendarId)
                put(Events._SYNC_ID, name)
                put(Events.SYNC_DATA1, etag)
                put(Events.DIRTY, 0)
            }
            // When updating, the old reminders and attendees are deleted so the server's lists
            // fully replace them.
            val eventId = if (id == null) ContentUris.parseId(provider.insert(eventsUri, event.values)!!) else {
                provider.update(ContentUris.withAppendedId(eventsUri, id), event.values, null, null)
                provider.delete(remindersUri, "${Reminders.EVENT_ID}=?", arrayOf(id.toString()))
                provider.delete(attendeesUri, "${Attendees.EVENT_ID}=?", arrayOf(id.toString()))
                id
            }
            event.reminders.forEach { provider.insert(remindersUri, it.apply { put(Reminders.EVENT_ID, eventId) }) }
            event.attendees.forEach { provider.insert(attendeesUri, it.apply { put(Attendees.EVENT_ID, eventId) }) }
        }
    }

    /** REPORT calendar-query: resource name → (ETag, iCalendar) of every VEVENT resource in the collection. */
    private fun calendarQuery(url: HttpUrl): Map<String, Pair<String?, String>> {
        // Depth 1 applies the query to the collection's member resources.
        val request = Request.Builder().url(url).header("Depth", "1").method("REPORT", CALENDAR_QUERY.toRequestBody(XML))
        val doc = execute(request).use {
            DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
                .newDocumentBuilder().parse(it.body!!.byteStream())
        }
        val result = HashMap<String, Pair<String?, String>>()
        val responses = doc.getElementsByTagNameNS(DAV, "response")
        for (i in 0 until responses.length) {
            val response = responses.item(i) as Element
            // The href is resolved against the collection URL and only its last segment is kept.
            // For example, /cal/work/abc.ics gives abc.ics, the same name resourceUrl appends.
            // Responses without href or calendar-data are skipped.
            val name = url.resolve(response.text(DAV, "href") ?: continue)?.pathSegments?.last() ?: continue
            result[name] = response.text(DAV, "getetag") to (response.text(CALDAV, "calendar-data") ?: continue)
        }
        return result
    }

    /**
     * Text of the first descendant with this namespace and local name, or null if there is none.
     */
    private fun Element.text(ns: String, name: String): String? = getElementsByTagNameNS(ns, name).item(0)?.textContent

    /**
     * addPathSegment adds the name as one encoded segment under the collection URL.
     */
    private fun resourceUrl(collectionUrl: HttpUrl, name: String) = collectionUrl.newBuilder().addPathSegment(name).build()

    /**
     * accepted lists the non-2xx codes the caller handles itself. The response is returned open,
     * so the caller must close it.
     */
    private fun execute(request: Request.Builder, vararg accepted: Int): Response {
        val response = client.newCall(request.build()).execute()
        if (!response.isSuccessful && response.code !in accepted) {
            response.close()
            throw IOException("HTTP ${response.code} for ${response.request.method} ${response.request.url}")
        }
        return response
    }

    /**
     * Copies every column of each matching row into a ContentValues. A null cursor gives an empty
     * list.
     */
    private fun query(uri: Uri, selection: String, id: Long): List<ContentValues> =
        provider.query(uri, null, selection, arrayOf(id.toString()), null)?.use { cursor ->
            generateSequence {
                if (cursor.moveToNext()) ContentValues().also { DatabaseUtils.cursorRowToContentValues(cursor, it) } else null
            }.toList()
        }.orEmpty()

    companion object {
        // Colour for collections that have none of their own.
        private const val DEFAULT_COLOR = 0xFF8BC34A.toInt()
        private const val DAV = "DAV:"
        private const val CALDAV = "urn:ietf:params:xml:ns:caldav"
        private val XML = "application/xml; charset=utf-8".toMediaType()
        private val ICALENDAR = "text/calendar; charset=utf-8".toMediaType()
        // Requests the ETag and calendar-data of every resource holding a VEVENT inside a
        // VCALENDAR.
        private const val CALENDAR_QUERY = """<?xml version="1.0" encoding="utf-8"?>
<c:calendar-query xmlns:d="DAV:" xmlns:c="urn:ietf:params:xml:ns:caldav">
<d:prop><d:getetag/><c:calendar-data/></d:prop>
<c:filter><c:comp-filter name="VCALENDAR"><c:comp-filter name="VEVENT"/></c:comp-filter></c:filter>
</c:calendar-query>"""
    }
}
