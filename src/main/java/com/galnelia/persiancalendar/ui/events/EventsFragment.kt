/*
 * Shows calendar events in a WeekView whose number of visible days comes from the days_count
 * argument, and keeps its position in sync with view models shared with the activity. The selected
 * Julian day in CalendarFragmentViewModel decides where the view scrolls. Scrolls reported by
 * EventsWeekAdapter update a local scrolledJdn, which onPause writes back as the selected day.
 * Events flow from EventsViewModel's view state into the adapter. A change of selected calendars
 * refetches a range one month wider than the visible dates, and events reported through
 * DeleteEventViewModel are removed from the list. Day headers show Gregorian or Persian month/day,
 * depending on isGregorian.
 */
package com.galnelia.persiancalendar.ui.events

import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.alamkanak.weekview.WeekView
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.FragmentEventsBinding
import com.galnelia.persiancalendar.ui.calendar.viewmodel.CalendarFragmentViewModel
import com.galnelia.persiancalendar.ui.events.adapter.EventsWeekAdapter
import com.galnelia.persiancalendar.ui.events.model.WeekViewEvent
import com.galnelia.persiancalendar.utils.CalendarType
import com.galnelia.persiancalendar.utils.SelectCalendarsViewModel
import com.galnelia.persiancalendar.utils.calendarToCivilDate
import com.galnelia.persiancalendar.utils.getDateOfCalendar
import com.galnelia.persiancalendar.utils.getTodayJdn
import com.galnelia.persiancalendar.utils.isGregorian
import com.galnelia.persiancalendar.utils.listOfCalendars
import com.galnelia.persiancalendar.utils.toCalendar
import com.galnelia.persiancalendar.utils.toFormattedString
import io.github.persiancalendar.calendar.CivilDate
import io.github.persiancalendar.calendar.PersianDate
import io.github.persiancalendar.praytimes.Clock
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Bundle keys for the event id and its start and end times in epoch millis, filled in
 * onEventClick.
 */
private const val EVENT_ID = "eventId"
private const val START_DATE = "startDate"
private const val END_DATE = "endDate"

class EventsFragment : Fragment() {

    private val calendarFragmentViewModel: CalendarFragmentViewModel by activityViewModels()
    private val selectCalendarsViewModel: SelectCalendarsViewModel by activityViewModels()
    /**
     * Set from the days_count argument in setupWeekView; a value of 7 turns on Saturday alignment,
     * single-letter weekday headers and the selection keeping in onScroll.
     */
    private var visibleDaysCount = 1
    private lateinit var eventsViewModel: EventsViewModel
    private lateinit var mainBinding: FragmentEventsBinding
    lateinit var mWeekView: WeekView
    /**
     * Julian day restored on pause; it follows every selectedJdn change and every scroll, and
     * stays -1 until either happens.
     */
    private var scrolledJdn: Long = -1
    private lateinit var deleteEventViewModel: DeleteEventViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, unlike the other view models, which are shared with the
        // activity.
        eventsViewModel = ViewModelProvider(this).get(EventsViewModel::class.java)

        // selects the day given as time in millis at the end of the intent's query
        requireActivity().intent.data?.query?.substringAfterLast("=")?.toLongOrNull()?.let { time ->
            val selectedDay = Calendar.getInstance().apply { timeInMillis = time }
            // Posted rather than set; the selectedJdn observer registered in navigateToCurrentDate
            // picks it up once it is active.
            calendarFragmentViewModel.selectedJdn.postValue(
                calendarToCivilDate(selectedDay).toJdn()
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        mainBinding = FragmentEventsBinding.inflate(inflater, container, false)
        return mainBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateEvents()
        setupWeekView()
    }

    private fun updateEvents() {
        // Scoped to the activity, so any screen in the same activity that posts to changedEvent
        // reaches this observer.
        deleteEventViewModel = ViewModelProvider(requireActivity()).get(DeleteEventViewModel::class.java)
        deleteEventViewModel.changedEvent.observe(viewLifecycleOwner) {
            eventsViewModel.removeEvent(it)
        }

        selectCalendarsViewModel.selectedCalendars.observe(viewLifecycleOwner) { selectedCalendars ->
            val firstVisibleWeekViewDate = mainBinding.weekView.firstVisibleDate
            // Widens the fetch range by one month on each side: visible dates from the 10th to the
            // 16th of a month fetch from the 10th of the previous month to the 16th of the next.
            firstVisibleWeekViewDate.add(Calendar.MONTH, -1)
            val lastVisibleWeekViewDate = mainBinding.weekView.lastVisibleDate
            lastVisibleWeekViewDate.add(Calendar.MONTH, 1)

            // With fewer calendars selected than exist, the loaded events are cleared before
            // fetching; with all calendars selected, a plain fetch is made.
            if (selectedCalendars.size < listOfCalendars(requireContext()).size)
                eventsViewModel.cleanAndFetchEvents(firstVisibleWeekViewDate, lastVisibleWeekViewDate)
            else
                eventsViewModel.fetchEvents(firstVisibleWeekViewDate, lastVisibleWeekViewDate)
        }

        calendarFragmentViewModel.goToToday.observe(viewLifecycleOwner) {
            if (it) {
                calendarFragmentViewModel.selectedJdn.postValue(getTodayJdn())
                // Resetting the flag makes each true a one-shot request, so observing it again
                // after the view is recreated does not jump to today a second time.
                calendarFragmentViewModel.goToToday.postValue(false)
            }
        }
    }

    private fun setupWeekView() {
        mWeekView = mainBinding.weekView
        val adapter = EventsWeekAdapter(
            fetchEvents = eventsViewModel::fetchEvents,
            navigate = ::onScroll,
            hideToolbar = ::collapseToolbar,
            startEvent = ::onEventClick,
        )
        mWeekView.adapter = adapter
        // Each new view state replaces the adapter's list with its entities.
        eventsViewModel.viewState.observe(viewLifecycleOwner) { adapter.submitList(it.entities) }
        // LiveData dispatches only once the view lifecycle is started, after onViewCreated
        // returns, so the observer already sees the visibleDaysCount set below.
        navigateToCurrentDate()

        // Missing arguments or a missing key both give 1.
        visibleDaysCount = arguments?.getInt("days_count", 1) ?: 1
        setupDateTimeInterpreter(visibleDaysCount == 7)
        mWeekView.numberOfVisibleDays = visibleDaysCount
    }

    internal fun collapseToolbar() {
        // Posts true when the 23rd hour row is fully visible, that is, when the day is scrolled to
        // its end; otherwise posts false.
        calendarFragmentViewModel.collapse.postValue(mainBinding.weekView.lastFullyVisibleHour >= 23)
    }

    override fun onPause() {
        super.onPause()
        // Writes the last scrolled or selected day back, so the next selectedJdn observer reopens
        // at that day.
        calendarFragmentViewModel.selectedJdn.postValue(scrolledJdn)
    }

    private fun navigateToCurrentDate() {
        calendarFragmentViewModel.selectedJdn.observe(viewLifecycleOwner) { jdn ->
            scrolledJdn = jdn
            val dayToShow = toCalendar(CivilDate(jdn))
            // Outside Gregorian mode a seven days view starts on the Saturday of the day's week
            if (!isGregorian(context) && visibleDaysCount == 7 && dayToShow.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY)
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting it mod 7 reaches
                // the previous Saturday. A Wednesday the 10th (4) becomes the 6th. A Wednesday the
                // 2nd becomes day -2, which the lenient Calendar rolls into the previous month.
                dayToShow.set(Calendar.DATE, dayToShow.get(Calendar.DATE) - dayToShow.get(Calendar.DAY_OF_WEEK) % 7)

            mainBinding.weekView.scrollToDateTime(dayToShow)

        }
    }

    private fun setupDateTimeInterpreter(shortDate: Boolean) {
        mainBinding.weekView.setDateFormatter { date ->
            val weekDayNameFormat = SimpleDateFormat("EEE", Locale.getDefault())
            val persianNumbers = NumberFormat.getInstance(Locale.getDefault())
            val gregorianMonthDate = SimpleDateFormat(" M/d", Locale.getDefault())
            val weekDayName = weekDayNameFormat.format(date.time)
            // A single letter with two leading spaces is used when the interpreter was set up for
            // seven days or the view currently shows seven; otherwise the full short name is used.
            val shortenedWeekDayName = if (shortDate) "  ${weekDayName[0]}" else
                if (mWeekView.numberOfVisibleDays == 7) "  ${weekDayName[0]}"
                else weekDayName
            if (isGregorian(context))
                "${shortenedWeekDayName.uppercase(Locale.getDefault())}\n${gregorianMonthDate.format(date.time)}"
            else "${shortenedWeekDayName.uppercase(Locale.getDefault())}\n" +
                    "${
                        persianNumbers.format(getPersianDate(date).month)
                    }/${persianNumbers.format(getPersianDate(date).dayOfMonth)}"
        }
        mainBinding.weekView.setTimeFormatter { hour ->
            Clock(hour, 0).toFormattedString(false)
        }
    }

    internal fun getPersianDate(date: Calendar) =
            getDateOfCalendar(CalendarType.GREGORIAN, date[Calendar.YEAR], date[Calendar.MONTH] + 1, date[Calendar.DATE]).toJdn().let {
                PersianDate(it)
            }

    internal fun onEventClick(event: WeekViewEvent, eventRect: RectF) {
        val bundle = Bundle().apply {
            // These data will be used in event info page
            putLong(EVENT_ID, event.eventId)
            putLong(START_DATE, event.startTime.timeInMillis)
            putLong(END_DATE, event.endTime.timeInMillis)
        }
        // Opens the event info destination in the activity's nav host with the bundle.
        requireActivity().findNavController(R.id.nav_host_container).navigate(
            R.id.eventInfo, bundle
        )
    }

    internal fun onScroll(navigatedDate: Calendar, lastVisibleDate: Calendar) {
        val navigatedJdn =
            getDateOfCalendar(CalendarType.GREGORIAN, navigatedDate[Calendar.YEAR], navigatedDate[Calendar.MONTH] + 1, navigatedDate[Calendar.DATE]).toJdn()

        // The scrolled day is published to the shared view model at once; the local scrolledJdn
        // set below only matters on pause.
        calendarFragmentViewModel.scrolledJdn.postValue(navigatedJdn)

        // In a seven days view the selected day is kept when the view was moved back to its Saturday
        if (visibleDaysCount == 7) {
            val selectedDate = toCalendar(CivilDate(calendarFragmentViewModel.selectedJdn.value ?: navigatedJdn))
            // Compares day of month only. For a selected Wednesday the 10th (4) and a view
            // navigated to Saturday the 6th, 6 + 4 = 10, so the Wednesday is kept.
            if (selectedDate.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY &&
                selectedDate.get(Calendar.DATE) == navigatedDate.get(Calendar.DATE) + selectedDate.get(Calendar.DAY_OF_WEEK) % 7
            ) {
                scrolledJdn = calendarFragmentViewModel.selectedJdn.value ?: navigatedJdn
                return
            }
        }
        // Any other scroll, or a view not showing seven days, makes the first visible day the one
        // restored on pause.
        scrolledJdn = navigatedJdn
    }
}
