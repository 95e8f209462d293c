/*
 * Shows one calendar provider event in detail and lets the user reply to the invitation, add or
 * remove reminders, edit, delete or write to the guests. onCreate loads the event, looked up
 * either by a uid query parameter on the hosting activity's intent or by the eventId navigation
 * argument, and for recurring events replaces the stored times with the tapped instance's.
 * onViewCreated then fills the views from that event and wires the listeners, so the event field
 * is read by nearly every later step. Attendee replies and deletions are each followed by a sync
 * request for the event's account. Reminder changes go through the adapter's item list into
 * saveReminders, and edit and delete hand the event to an activity-scoped DeleteEventViewModel.
 */
package com.galnelia.persiancalendar.ui.events

import android.accounts.Account
import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.CalendarContract.Attendees
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.TooltipCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager

import at.sybetra.davdroid.DavUtils
import at.sybetra.davdroid.syncadapter.EventMapper

import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.alerts.AsyncQueryService
import com.galnelia.persiancalendar.alerts.QuickResponseActivity
import com.galnelia.persiancalendar.databinding.FragmentEventInfoBinding
import com.galnelia.persiancalendar.service.EventMessageServiceUtils
import com.galnelia.persiancalendar.ui.events.adapter.RemindersAdapter
import com.galnelia.persiancalendar.ui.events.model.ReminderEntry
import com.galnelia.persiancalendar.ui.events.utils.AddReminderUtils
import com.galnelia.persiancalendar.ui.events.utils.IcalendarUtils
import com.galnelia.persiancalendar.utils.CalendarType
import com.galnelia.persiancalendar.utils.formatNumber
import com.galnelia.persiancalendar.utils.getAppPrefs
import com.galnelia.persiancalendar.utils.getDateOfCalendar
import com.galnelia.persiancalendar.utils.getMonthName
import com.galnelia.persiancalendar.utils.getTextColorByEventBackground
import com.galnelia.persiancalendar.utils.toFormattedString

import io.github.persiancalendar.calendar.AbstractDate
import io.github.persiancalendar.calendar.CivilDate
import io.github.persiancalendar.calendar.IslamicDate
import io.github.persiancalendar.calendar.PersianDate
import io.github.persiancalendar.praytimes.Clock

import java.text.SimpleDateFormat
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import me.everything.providers.android.calendar.Attendee
import me.everything.providers.android.calendar.CalendarProvider
import me.everything.providers.android.calendar.Event
import me.everything.providers.android.calendar.Reminder

/**
 * event is assigned in onCreate, while binding, deleteEventViewModel and remindersAdapter are
 * assigned in onCreateView and onViewCreated, so any method that reads them needs those steps to
 * have run first.
 */
class EventInfoFragment : Fragment() {

    /**
     * Carries eventId, startDate and endDate; a startDate of -1 is treated as "no instance start
     * given".
     */
    private val args by navArgs<EventInfoFragmentArgs>()
    private lateinit var binding: FragmentEventInfoBinding
    private lateinit var deleteEventViewModel: DeleteEventViewModel
    private lateinit var event: Event
    private lateinit var remindersAdapter: RemindersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A uid query parameter on the activity's intent data takes priority; only when it is
        // missing is the eventId argument used.
        val uid = requireActivity().intent?.data?.getQueryParameter("uid")
        if (uid != null) getEventByUid(uid)
        else getEventById()
    }

    private fun getEventById() {
        // The return inside run leaves getEventById entirely, so after a failed lookup the event
        // stays uninitialized and the recurrence dates are not applied.
        event = CalendarProvider(requireContext()).getEvent(args.eventId) ?: run {
            eventNotFoundError()
            return
        }
        setDatesFromArgsForRecurrenceEvents()
    }

    private fun eventNotFoundError() {
        Toast.makeText(
            requireContext(),
            getString(R.string.event_not_found),
            Toast.LENGTH_SHORT
        ).show()

        // nav back
        if (!findNavController().popBackStack()) requireActivity().finish()
    }

    private fun getEventByUid(uid: String) {
        val cr = requireContext().contentResolver
        // getEventCursor is an extension on ContentResolver declared inside
        // EventMessageServiceUtils, so it can only be called within that object's scope.
        val cursor = with(EventMessageServiceUtils) { cr.getEventCursor(uid) }
        if (cursor == null) {
            eventNotFoundError()
        } else {
            // use closes the cursor once either branch finishes, including when an exception is
            // thrown.
            cursor.use {
                if (cursor.moveToFirst()) {
                    // Only the first matching row is read; its _ID is then used to load the full
                    // event through CalendarProvider.
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events._ID))
                    event = CalendarProvider(requireContext()).getEvent(id)
                    setDatesFromArgsForRecurrenceEvents()
                } else {
                    eventNotFoundError()
                }
            }
        }
    }

    // for recurring events, use the start and end dates passed in the arguments
    private fun setDatesFromArgsForRecurrenceEvents() {
        // The provider row of a recurring event holds the series' first start, so the start and
        // end passed in for the tapped instance replace it; without them (opened by UID) the
        // series' start stays. Non-recurring events keep the stored times.
        if (!event.rRule.isNullOrEmpty()) {
            if (args.startDate != -1L) event.dTStart = args.startDate
            event.dTend = args.endDate
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentEventInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taken from the activity's ViewModelProvider, so the same instance is shared with other
        // fragments hosted by that activity.
        deleteEventViewModel =
            ViewModelProvider(requireActivity())[DeleteEventViewModel::class.java]


        // The app bar is set up before the check so that navigation up still works when the event
        // failed to load.
        setupAppbar()
        // A missing event already showed a toast and navigated back in onCreate; stopping here
        // keeps the code below from reading the uninitialized event.
        if (!this::event.isInitialized) return

        // An eventColor of 0 is treated as "no own color", so the calendar's color is used
        // instead, e.g. eventColor 0 with a green calendar gives a green title bar.
        val backgroundColor = if (event.eventColor == 0) event.calendarColor else event.eventColor
        binding.linearEventTitle.setBackgroundColor(backgroundColor)
        binding.textviewTitle.text =
            if (event.title.isNullOrBlank()) getString(R.string.no_title_label) else event.title
        binding.textviewTitle.setTextColor(getTextColorByEventBackground(backgroundColor))

        // Only the text after the last run of the separator is shown, and substringAfterLast
        // returns the whole string when the separator is absent; newlines become <br> so the HTML
        // parse keeps the line breaks.
        binding.textviewEventDescriptions.text = if (event.description.isNullOrBlank())
            getString(R.string.no_descriptions)
        else HtmlCompat.fromHtml(
            event.description.substringAfterLast("*~*~*~*~*~*~*~*~*~*").trim().replace("\n", "<br>"),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        binding.textviewDateTime.text = generateDateTimeText(event)
        binding.textviewDateTime.setTextColor(getTextColorByEventBackground(backgroundColor))

        binding.textviewCalendar.text =
            "${getString(R.string.view_event_calendar_label)} ${event.displayName}"

        binding.textviewOrganizer.text =
            "${getString(R.string.event_info_organizer)} ${event.organizer}"

        val sbAttenders = StringBuilder()
        val sbResources = StringBuilder()
        // attendersList queries the provider on every access; it is read once here.
        for (attender in attendersList) {
            // Resources are listed by name only, while other attendees are shown as "name
            // <email>", with an empty name when it is null.
            if (attender.type == Attendees.TYPE_RESOURCE) {
                sbResources.append(String.format("%s\n", attender.name))
            } else {
                sbAttenders.append(String.format("%s <%s>\n", attender.name ?: "", attender.email))
            }
        }

        binding.textviewAttendersValue.text = sbAttenders.toString()
        binding.textviewResourcesValue.text = sbResources.toString()


        // The email button is shown only when at least one attendee that is not a resource was
        // appended.
        if (binding.textviewAttendersValue.text == "") {
            binding.sendEmailToGuestsButton.visibility = View.GONE
        } else {
            binding.sendEmailToGuestsButton.visibility = View.VISIBLE
        }

        val eventLocation =
            if (event.eventLocation.isNullOrBlank()) {
                getString(R.string.unlocated)
            } else event.eventLocation
        binding.textviewLocation.text = "${getString(R.string.event_location)} $eventLocation"

        binding.sendEmailToGuestsButton.setOnClickListener { showQuickResponseActivity() }

        //add new reminder
        binding.textviewAlarm.setOnClickListener {
            // get default reminder
            val defaultReminderTime =
                context?.let { getAppPrefs(it) }
                    ?.getString("preferences_default_reminder", "0")?.toInt() ?: 0
            // The stored preference is parsed as whole minutes, falling back to 0 without a
            // context or stored value; the new entry is saved right away and the add button is
            // hidden once the maximum count is reached.
            val reminder = ReminderEntry.valueOf(defaultReminderTime)
            addReminder(reminder)
            saveReminders()
            updateVisibilityAddReminder()
        }

        // setReadOnlyState only sets visibility and disableEditForInvitedEvent only sets enabled
        // state, so both apply together.
        setReadOnlyState()
        disableEditForInvitedEvent()
        binding.deleteEvent.setOnClickListener { showConfirmDeletionAlertDialog() }

        binding.editEvent.setOnClickListener { editEvent() }

        setRecyclerViewData()
        setupEventAttendeeStatus()
    }

    private fun setRecyclerViewData() {
        val provider = CalendarProvider(requireContext())
        // The adapter edits this list in place; removeReminder handles deletions and saveReminders
        // is passed for the two remaining callbacks, so every change is written back at once.
        val entries = provider.getReminders(event.id).list
        remindersAdapter =
            RemindersAdapter(::removeReminder, ::saveReminders, ::saveReminders, entries)
        binding.reminderItemsContainer.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = remindersAdapter
        }

        updateVisibilityAddReminder()
    }

    private fun setupEventAttendeeStatus() {
        // selfAttendeeStatus is converted to Int so it can be compared against the Attendees
        // status constants.
        val attendeeStatus = event.selfAttendeeStatus.toInt()
        when (attendeeStatus) {
            // ATTENDEE_STATUS_NONE is taken to mean the user organizes the event, so the reply
            // buttons are hidden and a label says so.
            Attendees.ATTENDEE_STATUS_NONE -> {
                binding.radioAttendeeParent.visibility = View.GONE
                binding.textAttendingLabel.text =
                    getString(R.string.you_are_organizer)
            }

            Attendees.ATTENDEE_STATUS_ACCEPTED -> {
                binding.radioYes.isChecked = true
            }

            Attendees.ATTENDEE_STATUS_DECLINED -> {
                binding.radioNo.isChecked = true
            }

            // A still-unanswered invitation starts with no choice selected.
            Attendees.ATTENDEE_STATUS_INVITED -> {
                binding.radioYes.isChecked = false
                binding.radioNo.isChecked = false
                binding.radioMaybe.isChecked = false
            }

            Attendees.ATTENDEE_STATUS_TENTATIVE -> {
                binding.radioMaybe.isChecked = true
            }
        }
        // The listener is attached only after the initial radio state is set, so showing the
        // stored status does not write it back to the provider.
        binding.radioAttendeeParent.setOnCheckedChangeListener { _, checkedId ->
            val selectedAttendeeStatus = when (checkedId) {
                binding.radioYes.id -> Attendees.ATTENDEE_STATUS_ACCEPTED
                binding.radioNo.id -> Attendees.ATTENDEE_STATUS_DECLINED
                binding.radioMaybe.id -> Attendees.ATTENDEE_STATUS_TENTATIVE
                else -> Attendees.ATTENDEE_STATUS_INVITED
            }
            val attendeeValues = ContentValues()
            attendeeValues.put(CalendarContract.Attendees.ATTENDEE_STATUS, selectedAttendeeStatus)
            // Updates attendee rows of this event whose email equals the account name; the sync
            // request that follows pushes the reply to the server.
            requireContext().contentResolver.update(
                CalendarContract.Attendees.CONTENT_URI,
                attendeeValues,
                "${CalendarContract.Attendees.EVENT_ID} = ? AND ${CalendarContract.Attendees.ATTENDEE_EMAIL} = ?",
                arrayOf(
                    event.id.toString(),
                    event.accountName
                )
            )
            syncCalendarWithServer()
        }
    }

    private fun updateVisibilityAddReminder() {
        // With maxReminders of 5, the add button is visible for 0 to 4 reminders and hidden at 5.
        binding.textviewAlarm.visibility =
            if (remindersAdapter.itemCount < event.maxReminders) View.VISIBLE else View.GONE
    }

    /**
     * Called by the adapter; the list is changed first, then the button visibility, the redraw and
     * the save all read the new list.
     */
    fun removeReminder(entry: Reminder) {
        remindersAdapter.items.remove(entry)
        updateVisibilityAddReminder()
        remindersAdapter.notifyDataSetChanged()
        saveReminders()
    }

    // Show the delete and edit buttons only if the event can be edited
    private fun setReadOnlyState() {
        // Contributor access and above count as modifiable.
        val canModify = event.calendarAccessLevel >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR
        binding.deleteEvent.apply {
            visibility = if (canModify) View.VISIBLE else View.GONE
        }
        binding.editEvent.apply {
            visibility = if (canModify) View.VISIBLE else View.GONE
        }
    }

    //disable edit button if guest cannot modify event
    private fun disableEditForInvitedEvent() {
        //for invited events
        val deviceAttendeeStatus = event.selfAttendeeStatus.toInt()
        // The user counts as organizer only if they have no attendee status and the organizer
        // equals the calendar's owner account; otherwise the guestCanModify flag decides.
        val deviceIsOrganizer = deviceAttendeeStatus == Attendees.ATTENDEE_STATUS_NONE &&
                event.organizer == event.ownerAccount

        if (!deviceIsOrganizer) {
            if (!event.guestCanModify) {
                // The button stays visible but disabled, and the tooltip gives the reason.
                binding.editEvent.isEnabled = false
                TooltipCompat.setTooltipText(
                    binding.editEvent,
                    getString(R.string.guest_can_not_modify)
                )
            }
        }
    }

    private fun editEvent() {
        val controller = findNavController()
        val instant = Calendar.getInstance()
        instant.timeInMillis = event.dTStart
        // The add-event screen receives the start date as a Gregorian Julian day number along with
        // the event id.
        controller.navigate(
            EventInfoFragmentDirections.actionEventInfoToAddEventFragment(
                getJdn(instant), event.id
            ),
        )
        // Handing the event to the shared view model lets other screens react to the edit.
        deleteEventViewModel.updateData(event)
    }

    private fun showConfirmDeletionAlertDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.event_delete_dialog_title))
            .setMessage(getString(R.string.event_delete_dialog_message))
            .setNegativeButton(getString(R.string.no)) { _, _ -> }
            .setPositiveButton(getString(R.string.yes)) { _, _ -> deleteEvent() }
            .create()

        dialog.setCancelable(true)
        dialog.show()
    }

    private fun deleteEvent() {
        val cr = requireContext().contentResolver
        val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id)
        // Deletes the event row by its id URI in the provider.
        cr.delete(uri, null, null)
        Toast.makeText(requireContext(), getString(R.string.event_deleted), Toast.LENGTH_LONG)
            .show()
        // The sync request is made after the local delete so the server sees the removal, and the
        // view model is notified after navigating back.
        syncCalendarWithServer()
        requireActivity().onBackPressed()
        deleteEventViewModel.updateData(event)
    }

    /**
     * The sync request is for the device account that holds the event's calendar.
     */
    private fun syncCalendarWithServer() =
        DavUtils.requestSync(
            requireContext(),
            Account(event.accountName, event.accountType)
        )

    private fun setupAppbar() {
        val navController = findNavController()
        // No drawer layout is passed, and the fallback returning false means a top-level up press
        // is not consumed here.
        val appBarConfiguration =
            AppBarConfiguration.Builder(navController.graph).setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { /* On top level */false }.build()
        binding.appBar.toolbar.setupWithNavController(navController, appBarConfiguration)
        binding.appBar.toolbar.title = getString(R.string.show_event_details)
    }

    /**
     * A computed property, so every read queries the provider again for this event's attendees.
     */
    private val attendersList: List<Attendee>
        get() {
            return CalendarProvider(requireContext()).getAttendees(event.id).list
        }

    private fun showQuickResponseActivity() {
        val intent = Intent(requireContext(), QuickResponseActivity::class.java)
        intent.putExtra("eventId", event.id)
        // NEW_TASK is added to the intent that starts QuickResponseActivity, which receives the
        // event id under "eventId".
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    //generate date and time
    private fun generateDateTimeText(event: Event): String {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val s = StringBuilder()
        val dateFormat = SimpleDateFormat("EEE", Locale.getDefault())
        // All-day times are converted to UTC with the device's time zone before formatting, and
        // the end calendar is pinned to UTC.
        if (event.allDay) {
            // Convert to UTC using the default time zone
            startDate.timeInMillis = IcalendarUtils.convertTimeToUtc(event.dTStart,TimeZone.getDefault().id)
            endDate.timeInMillis = IcalendarUtils.convertTimeToUtc(event.dTend,TimeZone.getDefault().id)
            endDate.timeZone = TimeZone.getTimeZone("UTC")
            // An all-day event from 00:00 to the next 00:00 spans exactly 24 hours, so its end is
            // set to its start and only one date is printed.
            if (ChronoUnit.HOURS.between(startDate.toInstant(), endDate.toInstant()) <= 24) {
                //For events of at most 24 hours
                endDate.timeInMillis = startDate.timeInMillis
            }
        } else if (!event.rRule.isNullOrEmpty() && event.dTend == -1L) {
            startDate.timeInMillis = event.dTStart

            val provider = CalendarProvider(requireContext())
            // A recurring event with no stored end takes the end of its first instance between its
            // start and now.
            val calendarInstances =
                provider.getInstances(event.id, event.dTStart, Date().time).list
            calendarInstances.firstOrNull()?.let {
                endDate.timeInMillis = it.end
            } ?: run {
                try {
                    // Without such an instance the end is start plus the parsed duration, e.g. a
                    // one-hour duration adds 3,600,000 ms; if parsing throws, the endDate argument
                    // is used.
                    endDate.timeInMillis =
                        event.dTStart + EventMapper.durationMillis(event.duration)
                } catch (e: Exception) {
                    endDate.timeInMillis = args.endDate
                }
            }
        } else {
            startDate.timeInMillis = event.dTStart
            endDate.timeInMillis = event.dTend
        }
        //Event start date details set
        val startDay = dateFormat.format(startDate.time)
        // The start date is turned into a Julian day number and shown in the calendar type chosen
        // in the preferences.
        val calendarDate = getCalendarDateByType(getJdn(startDate))
        s.append(startDay).append(
            " " + formatNumber(calendarDate.dayOfMonth) + " "
                    + getMonthName(calendarDate) + " " + formatNumber(
                calendarDate.year
            ) + " "
        )
        // A 10:00 to 11:30 event is 1 hour long by whole hours, so it prints "hours 10:00 - 11:30"
        // after the date; a 47-hour event prints its end date too.
        if (ChronoUnit.HOURS.between(
                startDate.toInstant(),
                endDate.toInstant()
            ) <= 24
        ) { //For events of at most 24 hours
            // Multi-hour labels are skipped for all-day events, whose date alone is shown.
            if (!event.allDay) {
                s.append(getString(R.string.hours)).append(" ")
                    .append(toFormattedString(Clock(startDate), false)).append(" - ")
                    .append(toFormattedString(Clock(endDate), false))
            }
        } else {
            // Event end date
            val finishDate = getCalendarDateByType(getJdn(endDate))
            // Timed events longer than 24 hours show the start time, then the end date and end
            // time.
            if (!event.allDay) {
                s.append(" " + toFormattedString(Clock(startDate), false) + " - "
                        + formatNumber(finishDate.dayOfMonth) + " "
                        + getMonthName(finishDate) + " " + formatNumber(finishDate.year)
                        + " " + toFormattedString(
                    Clock(endDate),
                    false
                ))
            } else {
                s.append(
                    " - " + formatNumber(finishDate.dayOfMonth) + " "
                            + getMonthName(finishDate) + " " + formatNumber(
                        finishDate.year
                    ) + " "
                )
            }
        }
        return s.toString()
    }

    // Julian day number of the given calendar's Gregorian date
    private fun getJdn(calendar: Calendar): Long {
        // Calendar.MONTH is zero-based, so January (0) is passed as month 1.
        return getDateOfCalendar(
            CalendarType.GREGORIAN,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH]
        ).toJdn()
    }

    /**
     * A missing or unrecognized mainCalendarType value falls back to the Persian calendar.
     */
    private fun getCalendarDateByType(jdn: Long): AbstractDate =
        when (getAppPrefs(requireContext()).getString("mainCalendarType", null)) {
            "SHAMSI" -> PersianDate(jdn)
            "GREGORIAN" -> CivilDate(jdn)
            "ISLAMIC" -> IslamicDate(jdn)
            else -> PersianDate(jdn)
        }

    private fun addReminder(reminder: ReminderEntry) {
        if (remindersAdapter.itemCount < event.maxReminders) {
            // The add button stays disabled while the entry is appended and the list redrawn.
            binding.textviewAlarm.isEnabled = false
            val entry = Reminder()
            // New reminders use the chosen minutes with the alert method.
            entry.minutes = reminder.minutes
            entry.method = Reminder.MethodType.ALERT
            remindersAdapter.items.add(entry)
            remindersAdapter.notifyDataSetChanged()
            binding.textviewAlarm.isEnabled = true
        }
    }

    private fun saveReminders(): Boolean {
        // The list only starts with room for three operations and grows as AddReminderUtils adds
        // more.
        val ops = ArrayList<ContentProviderOperation>(3)
        val reminderEntries = remindersAdapter.items
            .map { reminder: Reminder ->
                ReminderEntry.valueOf(
                    reminder.minutes,
                    reminder.method.ordinal
                )
            }
        // AddReminderUtils fills ops with the changes that make the event's stored reminders match
        // reminderEntries.
        AddReminderUtils.updateReminders(ops, event.id, reminderEntries)
        val service = AsyncQueryService(activity)
        // The batch runs asynchronously on the calendar provider's authority, so the provider may
        // not yet reflect the change when this method returns.
        service.startBatch(
            0, null, CalendarContract.Calendars.CONTENT_URI.authority, ops, 0
        )
        val eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id)
        val hasAlarm = reminderEntries.size > 0
        // HAS_ALARM is written only when it changes, e.g. removing the last reminder turns it from
        // 1 to 0, and the in-memory flag is updated to match.
        if (hasAlarm != event.hasAlarm) { // Update the "hasAlarm" field for the event
            val values = ContentValues()
            values.put(CalendarContract.Events.HAS_ALARM, if (hasAlarm) 1 else 0)
            service.startUpdate(0, null, eventUri, values, null, null, 0)
            event.hasAlarm = hasAlarm
        }
        // Always reports true, which is the Boolean the adapter's callback type expects.
        return true
    }
}
