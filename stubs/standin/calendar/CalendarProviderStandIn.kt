// Stands in for Android's calendar provider (authority com.android.calendar), absent from Robolectric: CalendarContract's
// calendars, events, instances, reminders, attendees and colors over SQLite. Registered by tests and the start, not the manifest.
package standin.calendar

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.CalendarContract
import net.fortuna.ical4j.model.DateTime
import net.fortuna.ical4j.model.Recur
import net.fortuna.ical4j.model.parameter.Value
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

private val CALENDAR_COLUMNS = "account_name TEXT, account_type TEXT, _sync_id TEXT, dirty INTEGER, mutators TEXT, name TEXT, " +
    "calendar_displayName TEXT, calendar_color INTEGER, calendar_color_index TEXT, calendar_access_level INTEGER, " +
    "visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 0, calendar_location TEXT, calendar_timezone TEXT, " +
    "ownerAccount TEXT, isPrimary INTEGER, canOrganizerRespond INTEGER DEFAULT 1, canModifyTimeZone INTEGER DEFAULT 1, " +
    "canPartiallyUpdate INTEGER DEFAULT 0, maxReminders INTEGER DEFAULT 5, allowedReminders TEXT DEFAULT '0,1', " +
    "allowedAvailability TEXT DEFAULT '0,1', allowedAttendeeTypes TEXT DEFAULT '0,1,2', deleted INTEGER DEFAULT 0, " +
    (1..10).joinToString { "cal_sync$it TEXT" }

private val EVENT_COLUMNS = "_sync_id TEXT, dirty INTEGER, mutators TEXT, lastSynced INTEGER DEFAULT 0, calendar_id INTEGER NOT NULL, " +
    "title TEXT, eventLocation TEXT, description TEXT, eventColor INTEGER, eventColor_index TEXT, eventStatus INTEGER, " +
    "selfAttendeeStatus INTEGER DEFAULT 0, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, eventEndTimezone TEXT, " +
    "duration TEXT, allDay INTEGER DEFAULT 0, accessLevel INTEGER DEFAULT 0, availability INTEGER DEFAULT 0, " +
    "hasAlarm INTEGER DEFAULT 0, hasExtendedProperties INTEGER DEFAULT 0, rrule TEXT, rdate TEXT, exrule TEXT, exdate TEXT, " +
    "original_id INTEGER, original_sync_id TEXT, originalInstanceTime INTEGER, originalAllDay INTEGER, lastDate INTEGER, " +
    "hasAttendeeData INTEGER DEFAULT 0, guestsCanModify INTEGER DEFAULT 0, guestsCanInviteOthers INTEGER DEFAULT 1, " +
    "guestsCanSeeGuests INTEGER DEFAULT 1, organizer TEXT, isOrganizer INTEGER, deleted INTEGER DEFAULT 0, " +
    "customAppPackage TEXT, customAppUri TEXT, uid2445 TEXT, " + (1..10).joinToString { "sync_data$it TEXT" }

private fun names(columns: String) = columns.split(", ").map { it.substringBefore(' ') }

/** The calendar columns that the events and instances views add to each event row. */
private val CALENDAR_IN_EVENTS = names(CALENDAR_COLUMNS) - names(EVENT_COLUMNS).toSet()

private const val SELF_STATUS = "UPDATE Events SET selfAttendeeStatus = new.attendeeStatus WHERE _id = new.event_id AND " +
    "new.attendeeEmail = (SELECT ownerAccount FROM Calendars WHERE Calendars._id = Events.calendar_id);"

private val SCHEMA = listOf(
    "CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, $CALENDAR_COLUMNS)",
    "CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, $EVENT_COLUMNS)",
    "CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER DEFAULT -1, method INTEGER DEFAULT 0)",
    "CREATE TABLE Attendees (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, attendeeName TEXT, attendeeEmail TEXT, " +
        "attendeeStatus INTEGER DEFAULT 0, attendeeRelationship INTEGER DEFAULT 0, attendeeType INTEGER DEFAULT 0, " +
        "attendeeIdentity TEXT, attendeeIdNamespace TEXT)",
    "CREATE TABLE Colors (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, data TEXT, " +
        "color_type INTEGER, color_index TEXT, color INTEGER)",
    "CREATE TABLE Instances (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, begin INTEGER, end INTEGER, " +
        "startDay INTEGER, endDay INTEGER, startMinute INTEGER, endMinute INTEGER)",
    "CREATE VIEW view_events AS SELECT Events.*, ${CALENDAR_IN_EVENTS.joinToString { "Calendars.$it" }} " +
        "FROM Events JOIN Calendars ON Events.calendar_id = Calendars._id",
    "CREATE VIEW view_instances AS SELECT Instances.*, " +
        "${(names(EVENT_COLUMNS) + CALENDAR_IN_EVENTS).joinToString { "view_events.$it" }} " +
        "FROM Instances JOIN view_events ON Instances.event_id = view_events._id",
    "CREATE TRIGGER calendar_cleanup DELETE ON Calendars BEGIN DELETE FROM Events WHERE calendar_id = old._id; END",
    "CREATE TRIGGER event_cleanup DELETE ON Events BEGIN DELETE FROM Reminders WHERE event_id = old._id; " +
        "DELETE FROM Attendees WHERE event_id = old._id; DELETE FROM Events WHERE original_id = old._id; END",
    "CREATE TRIGGER reminder_alarm AFTER INSERT ON Reminders BEGIN UPDATE Events SET hasAlarm = 1 WHERE _id = new.event_id; END",
    "CREATE TRIGGER self_status_insert AFTER INSERT ON Attendees BEGIN $SELF_STATUS END",
    "CREATE TRIGGER self_status_update AFTER UPDATE ON Attendees BEGIN $SELF_STATUS END",
)

private const val DAY = 86_400_000L
private const val JULIAN_DAY_OF_1970 = 2440588L
private val DURATION = Regex("([+-]?)P(?:(\\d+)W)?(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?")
private val ICAL_TIME = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss")

class CalendarProviderStandIn : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, "calendar-standin.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) = SCHEMA.forEach(db::execSQL)
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        return true
    }

    // Every URI answers null here, while Android's calendar provider gives MIME types for its
    // events, reminders and instances.
    override fun getType(uri: Uri): String? = null

    // Only these six tables are known here; Android's provider also serves extended properties,
    // calendar alerts, event entities and sync state, and their URIs throw
    // IllegalArgumentException in this one.
    private fun table(uri: Uri) = when (uri.pathSegments.firstOrNull()) {
        "calendars" -> "Calendars"
        "events" -> "Events"
        "instances" -> "Instances"
        "reminders" -> "Reminders"
        "attendees" -> "Attendees"
        "colors" -> "Colors"
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    private fun isSyncAdapter(uri: Uri) = uri.getBooleanQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, false)

    /** The row id in the path, the account query parameters, the instances range, then the caller's selection. */
    private fun where(uri: Uri, table: String, selection: String?, selectionArgs: Array<String>?): Pair<String?, Array<String>> {
        val parts = ArrayList<String>()
        val args = ArrayList<String>()
        val path = uri.pathSegments
        if (table == "Instances") {
            parts += if (path[1] == "whenbyday") "startDay <= ? AND endDay >= ?" else "begin <= ? AND end >= ?"
            args += listOf(path[3], path[2])
        } else if (path.size > 1) {
            parts += "_id = ?"
            args += path[1]
        }
        val name = uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME)
        val type = uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE)
        if (name != null && type != null && table in setOf("Calendars", "Colors", "Events", "Instances")) {
            parts += if (table == "Calendars" || table == "Colors") "account_name = ? AND account_type = ?"
            else "calendar_id IN (SELECT _id FROM Calendars WHERE account_name = ? AND account_type = ?)"
            args += listOf(name, type)
        }
        if (!selection.isNullOrBlank()) {
            parts += "($selection)"
            selectionArgs?.let { args += it }
        }
        return parts.joinToString(" AND ").ifEmpty { null } to args.toTypedArray()
    }

    /** Changes by the app to reminders or attendees leave their events for the sync adapter to upload. */
    private fun markEventsDirty(table: String, where: String?, args: Array<String>) {
        if (table == "Reminders" || table == "Attendees")
            db.execSQL("UPDATE Events SET dirty = 1 WHERE _id IN (SELECT event_id FROM $table${where?.let { " WHERE $it" } ?: ""})", arrayOf<Any>(*args))
    }

    private fun notifyChange(uri: Uri) =
        context!!.contentResolver.notifyChange(
            CalendarContract.CONTENT_URI, null, if (isSyncAdapter(uri)) 0 else ContentResolver.NOTIFY_SYNC_TO_NETWORK,
        )

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val table = table(uri)
        val (where, args) = where(uri, table, selection, selectionArgs)
        val cursor = when (table) {
            "Instances" -> synchronized(this) {
                val byDay = uri.pathSegments[1] == "whenbyday"
                val from = uri.pathSegments[2].toLong()
                val to = uri.pathSegments[3].toLong()
                if (byDay) expand(startOfJulianDay(from) - DAY, startOfJulianDay(to + 2)) else expand(from, to)
                // filled while the lock holds, before the next query rewrites the instances
                db.query("view_instances", projection, where, args, null, null, sortOrder ?: "begin ASC").also { it.count }
            }
            "Events" -> db.query("view_events", projection, where, args, null, null, sortOrder)
            else -> db.query(table, projection, where, args, null, null, sortOrder)
        }
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    // Only the schema's NOT NULL calendar_id is checked here. Android's provider also rejects a
    // new event without dtstart or eventTimezone, or one with neither dtend nor duration. It
    // refuses inserts into instances, which this one stores until the next instance query wipes
    // them.
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val table = table(uri)
        val row = ContentValues(values ?: ContentValues())
        val sync = isSyncAdapter(uri)
        if (table == "Calendars" && sync) for (key in listOf(CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE))
            if (!row.containsKey(key)) row.put(key, uri.getQueryParameter(key))
        if (table == "Events" && !sync) row.put(CalendarContract.Events.DIRTY, 1)
        // as Android's provider: an event without an organizer is organized by its calendar's owner
        if (table == "Events" && !row.containsKey(CalendarContract.Events.ORGANIZER))
            db.rawQuery("SELECT ownerAccount FROM Calendars WHERE _id = ?", arrayOf(row.getAsString(CalendarContract.Events.CALENDAR_ID)))
                .use { if (it.moveToFirst()) row.put(CalendarContract.Events.ORGANIZER, it.getString(0)) }
        val id = db.insertOrThrow(table, null, row)
        if (!sync) markEventsDirty(table, "_id = ?", arrayOf(id.toString()))
        notifyChange(uri)
        return ContentUris.withAppendedId(Uri.parse("content://${CalendarContract.AUTHORITY}/${uri.pathSegments[0]}"), id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val table = table(uri)
        val (where, args) = where(uri, table, selection, selectionArgs)
        val row = ContentValues(values ?: ContentValues())
        if (!isSyncAdapter(uri)) {
            if (table == "Events" && !row.containsKey(CalendarContract.Events.DIRTY)) row.put(CalendarContract.Events.DIRTY, 1)
            markEventsDirty(table, where, args)
        }
        return db.update(table, row, where, args).also { if (it > 0) notifyChange(uri) }
    }

    /** The app's deletes of synced events only mark them, as the sync adapter deletes them on the server first. */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val table = table(uri)
        val (where, args) = where(uri, table, selection, selectionArgs)
        val count = if (isSyncAdapter(uri)) db.delete(table, where, args)
        else if (table == "Events") {
            val synced = listOfNotNull(where, "_sync_id IS NOT NULL").joinToString(" AND ")
            db.update(table, ContentValues().apply { put(CalendarContract.Events.DELETED, 1); put(CalendarContract.Events.DIRTY, 1) }, synced, args) +
                db.delete(table, listOfNotNull(where, "_sync_id IS NULL").joinToString(" AND "), args)
        } else {
            markEventsDirty(table, where, args)
            db.delete(table, where, args)
        }
        if (count > 0) notifyChange(uri)
        return count
    }

    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        db.beginTransaction()
        try {
            return super.applyBatch(operations).also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    private fun startOfJulianDay(julianDay: Long) =
        LocalDate.ofEpochDay(julianDay - JULIAN_DAY_OF_1970).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** Rewrites Instances with every occurrence of the undeleted events that overlaps begin..end. */
    private fun expand(begin: Long, end: Long) {
        // Each instance query empties the table and refills it for its own range, so rows from an
        // earlier range are gone; Android's provider records the range it has expanded and only
        // widens it when a query reaches past it.
        db.delete("Instances", null, null)
        // occurrences of recurring events that an exception event replaces, as "masterId:originalInstanceTime"
        val replaced = HashSet<String>()
        db.rawQuery(
            "SELECT m._id, e.originalInstanceTime FROM Events e JOIN Events m ON e.original_id = m._id OR " +
                "(e.original_sync_id = m._sync_id AND e.calendar_id = m.calendar_id) WHERE e.originalInstanceTime IS NOT NULL", null,
        ).use { while (it.moveToNext()) replaced += "${it.getLong(0)}:${it.getLong(1)}" }
        db.rawQuery(
            "SELECT _id, dtstart, dtend, duration, allDay, eventTimezone, rrule, exdate, eventStatus, originalInstanceTime " +
                "FROM Events WHERE deleted = 0 AND dtstart <= ?", arrayOf(end.toString()),
        ).use { c ->
            while (c.moveToNext()) {
                if (!c.isNull(9) && c.getInt(8) == CalendarContract.Events.STATUS_CANCELED) continue
                val id = c.getLong(0)
                val start = c.getLong(1)
                val allDay = c.getInt(4) != 0
                val zone = if (allDay) ZoneOffset.UTC
                else c.getString(5)?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: ZoneId.systemDefault()
                val rrule = c.getString(6)
                val length = if (!c.isNull(2) && rrule == null) c.getLong(2) - start
                else parseDuration(c.getString(3)) ?: if (c.isNull(2)) 0 else c.getLong(2) - start
                val starts = if (rrule == null) listOf(start)
                else occurrences(rrule, start, zone, begin - length, end) - exdates(c.getString(7), zone)
                for (s in starts) if (s <= end && s + length >= begin && "$id:$s" !in replaced)
                    addInstance(id, s, s + length, if (allDay) ZoneOffset.UTC else ZoneId.systemDefault())
            }
        }
    }

    /** RRULE starts from..to, expanded on the event's wall clock so that DST keeps the local time. */
    private fun occurrences(rrule: String, start: Long, zone: ZoneId, from: Long, to: Long): Set<Long> {
        fun wall(millis: Long) = DateTime(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), zone).toInstant(ZoneOffset.UTC).toEpochMilli())
            .apply { isUtc = true }
        return Recur(rrule).getDates(wall(start), wall(from - DAY), wall(to + DAY), Value.DATE_TIME)
            .map { LocalDateTime.ofInstant(it.toInstant(), ZoneOffset.UTC).atZone(zone).toInstant().toEpochMilli() }
            .toSet() + start
    }

    /** EXDATE lines: "[TZID;]20240101T100000[Z],..." or dates "20240101". */
    private fun exdates(value: String?, zone: ZoneId): Set<Long> = value.orEmpty().lines().filter { it.isNotBlank() }.flatMap { line ->
        val tz = if (';' in line) ZoneId.of(line.substringBefore(';')) else zone
        line.substringAfter(';').split(',').map {
            if (it.length == 8) LocalDate.parse(it, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
            else LocalDateTime.parse(it.removeSuffix("Z"), ICAL_TIME).atZone(if (it.endsWith('Z')) ZoneOffset.UTC else tz).toInstant().toEpochMilli()
        }
    }.toSet()

    /** RFC 5545 durations, also the "P3600S" form that CalendarContract accepts. */
    private fun parseDuration(value: String?): Long? {
        val g = value?.let { DURATION.matchEntire(it) }?.groupValues ?: return null
        val n = { i: Int -> g[i].toLongOrNull() ?: 0 }
        val seconds = n(2) * 604800 + n(3) * 86400 + n(4) * 3600 + n(5) * 60 + n(6)
        return (if (g[1] == "-") -seconds else seconds) * 1000
    }

    private fun addInstance(eventId: Long, begin: Long, end: Long, zone: ZoneId) {
        val b = Instant.ofEpochMilli(begin).atZone(zone)
        val e = Instant.ofEpochMilli(end).atZone(zone)
        db.insert("Instances", null, ContentValues().apply {
            put("event_id", eventId)
            put("begin", begin)
            put("end", end)
            put("startDay", b.toLocalDate().toEpochDay() + JULIAN_DAY_OF_1970)
            put("endDay", e.toLocalDate().toEpochDay() + JULIAN_DAY_OF_1970)
            put("startMinute", b.hour * 60 + b.minute)
            put("endMinute", e.hour * 60 + e.minute)
        })
    }
}
