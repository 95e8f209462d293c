/*
 * Translates in both directions between iCalendar text and the rows CalendarSyncManager stores.
 * toDevice parses with ical4j into Events values plus Reminders and Attendees rows. toICalendar
 * builds a VCALENDAR from an Events row and its child rows. The three lookup maps serve both
 * directions: they are read by key when parsing and searched by value when writing. Device times
 * are epoch milliseconds, and durationMillis turns a DURATION string back into milliseconds when
 * an event has no DTEND.
 */
package at.sybetra.davdroid.syncadapter

import android.content.ContentValues
import android.provider.CalendarContract.Attendees
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.text.format.DateUtils
import net.fortuna.ical4j.data.CalendarBuilder
import net.fortuna.ical4j.data.CalendarOutputter
import net.fortuna.ical4j.model.Calendar
import net.fortuna.ical4j.model.Component
import net.fortuna.ical4j.model.Date
import net.fortuna.ical4j.model.DateTime
import net.fortuna.ical4j.model.Parameter
import net.fortuna.ical4j.model.Property
import net.fortuna.ical4j.model.TimeZoneRegistryFactory
import net.fortuna.ical4j.model.component.VAlarm
import net.fortuna.ical4j.model.component.VEvent
import net.fortuna.ical4j.model.parameter.Cn
import net.fortuna.ical4j.model.parameter.CuType
import net.fortuna.ical4j.model.parameter.PartStat
import net.fortuna.ical4j.model.parameter.Role
import net.fortuna.ical4j.model.property.Action
import net.fortuna.ical4j.model.property.Attendee
import net.fortuna.ical4j.model.property.Clazz
import net.fortuna.ical4j.model.property.Description
import net.fortuna.ical4j.model.property.DtEnd
import net.fortuna.ical4j.model.property.DtStart
import net.fortuna.ical4j.model.property.Location
import net.fortuna.ical4j.model.property.Organizer
import net.fortuna.ical4j.model.property.ProdId
import net.fortuna.ical4j.model.property.RRule
import net.fortuna.ical4j.model.property.Status
import net.fortuna.ical4j.model.property.Summary
import net.fortuna.ical4j.model.property.Transp
import net.fortuna.ical4j.model.property.Uid
import net.fortuna.ical4j.model.property.Version
import java.io.StringReader
import java.io.StringWriter
import java.net.URI
import java.time.Duration
import java.time.Instant
import java.util.TimeZone

/** Converts between an iCalendar VEVENT (ical4j) and device rows of Events, Reminders and Attendees. */
object EventMapper {

    /**
     * values lacks CALENDAR_ID, _SYNC_ID, SYNC_DATA1 and DIRTY, which the caller adds. The child
     * rows lack EVENT_ID until the event row exists.
     */
    class DeviceEvent(val values: ContentValues, val reminders: List<ContentValues>, val attendees: List<ContentValues>)

    /**
     * Created on first use, the first time toICalendar looks up a zone.
     */
    private val tzRegistry by lazy { TimeZoneRegistryFactory.getInstance().createRegistry() }

    /**
     * A missing or unknown PARTSTAT is read as INVITED. When writing, a device status not in this
     * map becomes NEEDS-ACTION.
     */
    private val partStats = mapOf(
        "ACCEPTED" to Attendees.ATTENDEE_STATUS_ACCEPTED,
        "DECLINED" to Attendees.ATTENDEE_STATUS_DECLINED,
        "TENTATIVE" to Attendees.ATTENDEE_STATUS_TENTATIVE,
        "NEEDS-ACTION" to Attendees.ATTENDEE_STATUS_INVITED
    )
    /**
     * An unknown STATUS maps to null, leaving the column empty.
     */
    private val statuses = mapOf(
        "CONFIRMED" to Events.STATUS_CONFIRMED,
        "TENTATIVE" to Events.STATUS_TENTATIVE,
        "CANCELLED" to Events.STATUS_CANCELED
    )
    /**
     * An unknown CLASS falls back to ACCESS_DEFAULT.
     */
    private val classes = mapOf(
        "PUBLIC" to Events.ACCESS_PUBLIC,
        "PRIVATE" to Events.ACCESS_PRIVATE,
        "CONFIDENTIAL" to Events.ACCESS_CONFIDENTIAL
    )

    /** The main VEVENT (without RECURRENCE-ID) of [data] as device rows. */
    fun toDevice(data: String): DeviceEvent? {
        // Only the master component is kept. Overridden occurrences that carry RECURRENCE-ID are
        // not stored.
        val event = CalendarBuilder().build(StringReader(data)).getComponents<VEvent>(Component.VEVENT)
            .firstOrNull { it.recurrenceId == null } ?: return null
        val dtStart = event.startDate ?: return null
        val start = dtStart.date.time
        // A DATE value with no time makes the event all-day.
        val allDay = dtStart.date !is DateTime
        // getEndDate(true) derives the end from DURATION when DTEND is missing. With neither, the
        // end equals the start.
        val end = event.getEndDate(true)?.date?.time ?: start
        val rrule = event.getProperty<RRule>(Property.RRULE)?.value
        // Non-mailto addresses give null, both here and for attendees.
        val organizer = email(event.organizer?.calAddress)

        val attendees = event.getProperties<Attendee>(Property.ATTENDEE).map { attendee ->
            val mail = email(attendee.calAddress)
            val role = attendee.getParameter<Role>(Parameter.ROLE)?.value
            val cuType = attendee.getParameter<CuType>(Parameter.CUTYPE)?.value
            ContentValues().apply {
                put(Attendees.ATTENDEE_EMAIL, mail)
                put(Attendees.ATTENDEE_NAME, attendee.getParameter<Cn>(Parameter.CN)?.value)
                // A CUTYPE of RESOURCE or ROOM takes precedence over ROLE. A missing ROLE counts
                // as required.
                put(Attendees.ATTENDEE_TYPE, when {
                    cuType == "RESOURCE" || cuType == "ROOM" -> Attendees.TYPE_RESOURCE
                    role == "OPT-PARTICIPANT" -> Attendees.TYPE_OPTIONAL
                    role == "NON-PARTICIPANT" -> Attendees.TYPE_NONE
                    else -> Attendees.TYPE_REQUIRED
                })
                put(Attendees.ATTENDEE_STATUS, partStats[attendee.getParameter<PartStat>(Parameter.PARTSTAT)?.value]
                    ?: Attendees.ATTENDEE_STATUS_INVITED)
                put(Attendees.ATTENDEE_RELATIONSHIP,
                    if (mail != null && mail.equals(organizer, true)) Attendees.RELATIONSHIP_ORGANIZER
                    else Attendees.RELATIONSHIP_ATTENDEE)
            }
        }
        val reminders = event.alarms.mapNotNull { alarm ->
            val trigger = alarm.trigger ?: return@mapNotNull null
            // An absolute trigger gives minutes before the start: with the start at 10:00 and the
            // trigger at 09:45, this is 15. A relative -PT15M gives a Duration of -15 minutes,
            // negated to 15; -P1D becomes 1440. An alarm with neither kind of trigger is dropped.
            val minutes = trigger.dateTime?.let { (start - it.time) / DateUtils.MINUTE_IN_MILLIS }
                ?: -Duration.between(Instant.EPOCH, Instant.EPOCH.plus(trigger.duration ?: return@mapNotNull null)).toMinutes()
            ContentValues().apply {
                put(Reminders.MINUTES, minutes)
                put(Reminders.METHOD, if (alarm.action?.value == "EMAIL") Reminders.METHOD_EMAIL else Reminders.METHOD_ALERT)
            }
        }
        val values = ContentValues().apply {
            put(Events.UID_2445, event.uid?.value)
            put(Events.TITLE, event.summary?.value)
            put(Events.DESCRIPTION, event.description?.value)
            put(Events.EVENT_LOCATION, event.location?.value)
            put(Events.DTSTART, start)
            put(Events.ALL_DAY, if (allDay) 1 else 0)
            // All-day and UTC events are stored as UTC. A zone ID the device does not know falls
            // back to the device's default zone.
            put(Events.EVENT_TIMEZONE, when {
                allDay || dtStart.isUtc -> "UTC"
                else -> dtStart.timeZone?.id?.takeIf { it in TimeZone.getAvailableIDs() } ?: TimeZone.getDefault().id
            })
            // CalendarContract: a recurring event has DURATION and no DTEND
            put(Events.RRULE, rrule)
            put(Events.DTEND, if (rrule == null) end else null)
            put(Events.DURATION, when {
                rrule == null -> null
                // For example, a one-day all-day event gives 86,400,000 ms, written as P1D. A
                // one-hour timed event gives PT3600S.
                allDay -> "P${(end - start) / DateUtils.DAY_IN_MILLIS}D"
                else -> "PT${(end - start) / 1000}S"
            })
            put(Events.STATUS, statuses[event.status?.value])
            put(Events.ORGANIZER, organizer)
            put(Events.AVAILABILITY,
                if (event.transparency?.value == "TRANSPARENT") Events.AVAILABILITY_FREE else Events.AVAILABILITY_BUSY)
            put(Events.ACCESS_LEVEL, classes[event.classification?.value] ?: Events.ACCESS_DEFAULT)
            put(Events.HAS_ALARM, if (reminders.isEmpty()) 0 else 1)
            put(Events.HAS_ATTENDEE_DATA, 1)
        }
        return DeviceEvent(values, reminders, attendees)
    }

    /** The device event [event] (with UID_2445 set) and its [reminders] and [attendees] as iCalendar. */
    fun toICalendar(prodId: String, event: ContentValues, reminders: List<ContentValues>, attendees: List<ContentValues>): String {
        val allDay = event.getAsInteger(Events.ALL_DAY) == 1
        val start = event.getAsLong(Events.DTSTART)
        // With no DTEND, DURATION sets the end: PT3600S adds 3,600,000 ms. With neither, the end
        // equals the start.
        val end = event.getAsLong(Events.DTEND)
            ?: event.getAsString(Events.DURATION)?.let { start + durationMillis(it) } ?: start
        // All-day events carry no zone. If no zone is set or none is found, tz is null and times
        // are written in UTC.
        val tz = if (allDay) null else event.getAsString(Events.EVENT_TIMEZONE)?.let { tzRegistry.getTimeZone(it) }
        // All-day times become DATE values. Others become DATE-TIME values in tz, or in UTC.
        fun date(time: Long): Date = if (allDay) Date(time) else DateTime(time).apply {
            if (tz == null) isUtc = true else timeZone = tz
        }
        val title = event.getAsString(Events.TITLE)

        val vEvent = VEvent()   // with DTSTAMP
        // listOfNotNull leaves out absent optional properties. Empty description, location or rule
        // strings count as absent.
        vEvent.properties.addAll(listOfNotNull(
            Uid(event.getAsString(Events.UID_2445)),
            DtStart(date(start)),
            DtEnd(date(end)),
            title?.let { Summary(it) },
            event.getAsString(Events.DESCRIPTION)?.takeIf { it.isNotEmpty() }?.let { Description(it) },
            event.getAsString(Events.EVENT_LOCATION)?.takeIf { it.isNotEmpty() }?.let { Location(it) },
            event.getAsString(Events.RRULE)?.takeIf { it.isNotEmpty() }?.let { RRule(it) },
            event.getAsString(Events.ORGANIZER)?.let { Organizer(URI("mailto", it, null)) },
            when (event.getAsInteger(Events.STATUS)) {
                Events.STATUS_CONFIRMED -> Status.VEVENT_CONFIRMED
                Events.STATUS_TENTATIVE -> Status.VEVENT_TENTATIVE
                Events.STATUS_CANCELED -> Status.VEVENT_CANCELLED
                else -> null
            },
            if (event.getAsInteger(Events.AVAILABILITY) == Events.AVAILABILITY_FREE) Transp.TRANSPARENT else Transp.OPAQUE,
            when (event.getAsInteger(Events.ACCESS_LEVEL)) {
                Events.ACCESS_PUBLIC -> Clazz.PUBLIC
                Events.ACCESS_PRIVATE -> Clazz.PRIVATE
                Events.ACCESS_CONFIDENTIAL -> Clazz.CONFIDENTIAL
                else -> null
            }
        ))
        for (attendee in attendees) {
            // Attendees without an email address are left out.
            val mail = attendee.getAsString(Attendees.ATTENDEE_EMAIL)?.takeIf { it.isNotEmpty() } ?: continue
            val type = attendee.getAsInteger(Attendees.ATTENDEE_TYPE)
            vEvent.properties.add(Attendee(URI("mailto", mail, null)).apply {
                attendee.getAsString(Attendees.ATTENDEE_NAME)?.let { parameters.add(Cn(it)) }
                parameters.add(when (type) {
                    Attendees.TYPE_OPTIONAL -> Role.OPT_PARTICIPANT
                    Attendees.TYPE_NONE -> Role.NON_PARTICIPANT
                    else -> Role.REQ_PARTICIPANT
                })
                if (type == Attendees.TYPE_RESOURCE) parameters.add(CuType.RESOURCE)
                val status = attendee.getAsInteger(Attendees.ATTENDEE_STATUS)
                // Reverse lookup: the PARTSTAT name whose device value equals status, or
                // NEEDS-ACTION if none does.
                parameters.add(PartStat(partStats.entries.firstOrNull { it.value == status }?.key ?: "NEEDS-ACTION"))
            })
        }
        // The minutes before the start become a negative relative trigger: 10 gives -PT10M. A
        // missing value puts the alarm at the start.
        for (reminder in reminders) vEvent.components.add(VAlarm(Duration.ofMinutes(-(reminder.getAsLong(Reminders.MINUTES) ?: 0))).apply {
            properties.add(if (reminder.getAsInteger(Reminders.METHOD) == Reminders.METHOD_EMAIL) Action.EMAIL else Action.DISPLAY)
            // DISPLAY alarms must carry a DESCRIPTION under iCalendar, so the title is used, or an
            // empty string if there is none.
            properties.add(Description(title ?: ""))
        })

        val calendar = Calendar()
        calendar.properties.add(ProdId(prodId))
        calendar.properties.add(Version.VERSION_2_0)
        // The VTIMEZONE is included so the TZID on DTSTART and DTEND refers to a defined zone.
        tz?.let { calendar.components.add(it.vTimeZone) }
        calendar.components.add(vEvent)
        // false makes ical4j write the calendar without validating it first.
        return StringWriter().also { CalendarOutputter(false).output(calendar, it) }.toString()
    }

    /**
     * Returns the address after mailto:, matching the scheme case-insensitively. Other schemes and
     * null give null.
     */
    private fun email(address: URI?) = address?.takeIf { it.scheme.equals("mailto", true) }?.schemeSpecificPart

    /** Milliseconds of a CalendarContract DURATION ("P3600S", "PT1H", "P1D", "P1W"). */
    fun durationMillis(duration: String): Long {
        // Group 0 is the whole match. Missing groups count as 0 and the sign is ignored; text that
        // does not match returns 0. For example, P1DT2H gives (1*24+2)*3600*1000 = 93,600,000 and
        // P1W gives 604,800,000.
        val groups = Regex("""[+-]?P(?:(\d+)W)?(?:(\d+)D)?T?(?:(\d+)H)?(?:(\d+)M)?(?:(\d+)S)?""")
            .matchEntire(duration)?.groupValues?.map { it.toLongOrNull() ?: 0 } ?: return 0
        return ((((groups[1] * 7 + groups[2]) * 24 + groups[3]) * 60 + groups[4]) * 60 + groups[5]) * 1000
    }
}
