/*
 * Shows a month pager and, below it, a list of the selected day's device calendar events. The
 * selected and scrolled day are kept in an activity-scoped view model that other screens share.
 * Day clicks, month swipes, the go-to-today flag and changes to the chosen calendars all pass
 * through bringDate. bringDate posts the day, moves the pager, updates the calendars view and
 * rebuilds the event list. Tapping an event opens the event info destination through the
 * activity's navigation host, and an activity result with request code 63 refreshes the pager or
 * turns on device calendar events.
 */
package com.galnelia.persiancalendar.ui.calendar

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.FragmentMonthCalendarViewBinding
import com.galnelia.persiancalendar.entities.DeviceCalendarEvent
import com.galnelia.persiancalendar.ui.calendar.adapter.MonthEventsAdapter
import com.galnelia.persiancalendar.ui.calendar.viewmodel.CalendarFragmentViewModel
import com.galnelia.persiancalendar.ui.events.model.WeekViewEvent
import com.galnelia.persiancalendar.ui.shared.CalendarsView
import com.galnelia.persiancalendar.utils.AlertDialogViewModel
import com.galnelia.persiancalendar.utils.SelectCalendarsViewModel
import com.galnelia.persiancalendar.utils.askForCalendarPermission
import com.galnelia.persiancalendar.utils.checkForDeviceCalendar
import com.galnelia.persiancalendar.utils.enabledCalendarTypes
import com.galnelia.persiancalendar.utils.getDateFromJdnOfCalendar
import com.galnelia.persiancalendar.utils.getEvents
import com.galnelia.persiancalendar.utils.isShowDeviceCalendarEvents
import com.galnelia.persiancalendar.utils.mainCalendar
import com.galnelia.persiancalendar.utils.readDayDeviceEvents
import com.galnelia.persiancalendar.utils.todayJdn
import com.galnelia.persiancalendar.utils.toggleShowDeviceCalendarOnPreference
import io.github.persiancalendar.calendar.CivilDate
import java.util.Calendar
import me.everything.providers.android.calendar.CalendarProvider

class MonthCalendarViewFragment : Fragment() {

    private lateinit var mainBinding: FragmentMonthCalendarViewBinding
    private val alertDialogViewModel: AlertDialogViewModel by viewModels()
    private val selectCalendarsViewModel: SelectCalendarsViewModel by activityViewModels()
    private val calendarFragmentViewModel: CalendarFragmentViewModel by activityViewModels()
    /**
     * Looked up by id in onViewCreated rather than through the binding, so it is nullable and
     * bringDate skips it while it is null.
     */
    private var calendarsView: CalendarsView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mainBinding = FragmentMonthCalendarViewBinding.inflate(inflater, container, false)
        return mainBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        calendarsView = view.findViewById(R.id.calendars_view)
        // Runs after calendarsView is set so the first day also reaches that view, and falls back
        // to today when no day has been selected yet.
        bringDate(calendarFragmentViewModel.selectedJdn.value ?: todayJdn)
        val calendarPager = mainBinding.calendarPager
        // A click passes daySelected false to the pager, while every other caller of bringDate
        // keeps the default true.
        calendarPager.onDayClicked = { bringDate(it, daySelected = false) }
        // A long press only posts to the shared view model, so whatever observes onDayLongClicked
        // decides what happens next.
        calendarPager.onDayLongClicked = {
            calendarFragmentViewModel.selectedJdn.postValue(it)
            calendarFragmentViewModel.onDayLongClicked.postValue(true)
        }
        calendarPager.onMonthSelected = {
            calendarPager.selectedMonth.also { month ->
                calendarFragmentViewModel.scrolledJdn.postValue(month.toJdn())

                // Compares the month now shown with the month of the current selection in the main
                // calendar. If the selected day lies in that same month and year, it is kept;
                // otherwise the selection moves to the shown month's toJdn day.
                val selected = getDateFromJdnOfCalendar(
                    mainCalendar, calendarFragmentViewModel.selectedJdn.value ?: todayJdn
                )
                if (month.month != selected.month || month.year != selected.year) {
                    calendarFragmentViewModel.selectedJdn.postValue(month.toJdn())
                }
            }
        }

        calendarFragmentViewModel.goToToday.observe(viewLifecycleOwner) {
            if (it) {
                bringDate(todayJdn)
                // Setting the flag back to false keeps the observer from jumping to today again
                // when it fires for a later value.
                calendarFragmentViewModel.goToToday.postValue(false)
            }
        }

        selectCalendarsViewModel.selectedCalendars.observe(viewLifecycleOwner) {
            // Clears the pager's event list before reloading the day, so a change of chosen
            // calendars shows up.
            mainBinding.calendarPager.resetEventsList()
            bringDate(calendarFragmentViewModel.selectedJdn.value ?: todayJdn)
        }
    }

    private fun bringDate(jdn: Long, withAnimation: Boolean = true, daySelected: Boolean = true) {
        // postValue is asynchronous, so a read of selectedJdn straight after this may still return
        // the previous day.
        calendarFragmentViewModel.selectedJdn.postValue(jdn)
        mainBinding.calendarPager.setSelectedDay(jdn, withAnimation, daySelected)

        calendarsView?.showCalendars(jdn, mainCalendar, enabledCalendarTypes)

        // Reads that day's device events, keeps those for the civil date of jdn, and treats each
        // one as a DeviceCalendarEvent.
        val events = readDayDeviceEvents(requireContext(), jdn)
            .getEvents(CivilDate(jdn))
            .map {
                var event = it as DeviceCalendarEvent

                // Reads the full event from the device calendar provider
                val provider = CalendarProvider(requireContext())
                var deviceEvent = provider.getEvent(event.id)

                // Start and end times come from the day's event, and the other fields come from
                // the provider record. A zero event colour falls back to the calendar colour, and
                // an attendee status that is not numeric becomes null.
                WeekViewEvent(
                    id = deviceEvent.id + deviceEvent.dTStart,
                    eventId = deviceEvent.id,
                    title = deviceEvent.title ?: getString(R.string.no_title_label),
                    startTime = Calendar.getInstance().also { calendar -> calendar.timeInMillis = event.start.time },
                    endTime = Calendar.getInstance().also { calendar -> calendar.timeInMillis = event.end.time },
                    color = if (deviceEvent.eventColor == 0) deviceEvent.calendarColor else deviceEvent.eventColor,
                    isAllDay = deviceEvent.allDay,
                    selfAttendeeStatus = deviceEvent.selfAttendeeStatus.toIntOrNull()
                )
            }.sortedBy { it.startTime.timeInMillis }

        // Both the layout manager and the adapter are replaced on every call, so each date change
        // rebuilds the list.
        mainBinding.listEvents.layoutManager = LinearLayoutManager(requireContext())
        mainBinding.listEvents.adapter = MonthEventsAdapter(events, click = this::showEvent)
    }

    private fun showEvent(event: WeekViewEvent) {
        alertDialogViewModel.updateData(true)

        // checkForDeviceCalendar receives updateData as a callback, and navigation happens only
        // when it returns true.
        if (checkForDeviceCalendar(requireActivity(), alertDialogViewModel::updateData)) {
            val args = Bundle()
            // Passes the event id and the start and end millis of the tapped occurrence to the
            // eventInfo destination.
            args.putLong("eventId", event.eventId)
            args.putLong("startDate", event.startTime.timeInMillis)
            args.putLong("endDate", event.endTime.timeInMillis)
            requireActivity().findNavController(R.id.nav_host_container)
                .navigate(R.id.eventInfo, args)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns without doing anything when the fragment is no longer attached to an activity.
        val context = activity ?: return

        when (requestCode) {
            63 -> when {
                // If device events are already shown, only the pager is refreshed.
                isShowDeviceCalendarEvents -> {
                    // Already permitted, force a refresh
                    mainBinding.calendarPager.refresh(true)
                }
                // Without READ_CALENDAR permission, the user is asked for it first.
                ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.READ_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED -> askForCalendarPermission(context)
                else -> {
                    // When the permission is granted but the preference is off, the preference is
                    // turned on and the activity is recreated.
                    toggleShowDeviceCalendarOnPreference(context, true)
                    ActivityCompat.recreate(requireActivity())
                }
            }
        }
    }
}
