/*
 * Hosts the calendar screen. It has a toolbar tied to the activity's drawer, and a bottom bar that
 * swaps a month, week or day child fragment into one container. A button and a day long-press both
 * open the add-event screen. It works with its children through two activity-scoped view models:
 * it posts requests into them and observes the selected and scrolled days to title the toolbar.
 * The calendar selection is posted again on every resume, after a sync and after the user changes
 * it.
 */
package com.galnelia.persiancalendar.ui.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.navigation.fragment.findNavController
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.FragmentCalendarBinding
import com.galnelia.persiancalendar.ui.calendar.viewmodel.CalendarFragmentViewModel
import com.galnelia.persiancalendar.ui.events.EventsFragment
import com.galnelia.persiancalendar.utils.SelectCalendarsViewModel
import com.galnelia.persiancalendar.utils.formatNumber
import com.galnelia.persiancalendar.utils.getDateFromJdnOfCalendar
import com.galnelia.persiancalendar.utils.getHiddenCalendars
import com.galnelia.persiancalendar.utils.getMonthName
import com.galnelia.persiancalendar.utils.getSelectedCalendars
import com.galnelia.persiancalendar.utils.listOfCalendars
import com.galnelia.persiancalendar.utils.mainCalendar
import com.galnelia.persiancalendar.utils.setHiddenCalendars
import com.galnelia.persiancalendar.utils.todayJdn

/** The calendar screen: a month, week or day view of the device events, chosen at the bottom. */
class CalendarFragment : Fragment() {
    private lateinit var binding: FragmentCalendarBinding
    private val calendarFragmentViewModel: CalendarFragmentViewModel by activityViewModels()
    private val selectCalendarsViewModel: SelectCalendarsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCalendarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? NavigationInterface)?.setupToolbarWithDrawer(viewLifecycleOwner, binding.toolbar)
        binding.toolbar.inflateMenu(R.menu.core_calendar_toolbar)
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // A one-shot signal for whichever view is shown; this fragment doesn't read it
                // back.
                R.id.core_go_to_today -> calendarFragmentViewModel.goToToday.postValue(true)
                R.id.core_select_calendars -> showCalendarsChoice()
                R.id.core_settings -> findNavController().navigate(CalendarFragmentDirections.navigateToSettings())
            }
            true
        }

        binding.bottomNavigatinView.setOnItemSelectedListener { item ->
            showView(item.itemId)
            true
        }
        // Only when the container is empty. After recreation, the child fragment the fragment
        // manager restored is kept, not replaced.
        if (childFragmentManager.findFragmentById(R.id.calendar_view_container) == null)
            showView(R.id.core_month_view)

        // Adds on the selected day, or on today when no day has been selected yet.
        binding.fabAddEvent.setOnClickListener { addEvent(calendarFragmentViewModel.selectedJdn.value ?: todayJdn) }
        calendarFragmentViewModel.onDayLongClicked.observe(viewLifecycleOwner) {
            if (it) {
                // Reset before handling, because LiveData hands its last value to every new
                // observer. Without this, the add screen would open again when the view is
                // recreated.
                calendarFragmentViewModel.onDayLongClicked.value = false
                addEvent(calendarFragmentViewModel.selectedJdn.value ?: todayJdn)
            }
        }
        // The app bar collapses when collapse is true and expands when it is false.
        calendarFragmentViewModel.collapse.observe(viewLifecycleOwner) { binding.appBarLayout.setExpanded(!it) }
        // The title names the month last selected or scrolled to.
        listOf(calendarFragmentViewModel.selectedJdn, calendarFragmentViewModel.scrolledJdn).forEach {
            it.observe(viewLifecycleOwner) { jdn ->
                val month = getDateFromJdnOfCalendar(mainCalendar, jdn)
                binding.toolbar.title = "${getMonthName(month)} ${formatNumber(month.year)}"
            }
        }
        // A sync may bring new calendars: the selection is posted again so the views reload.
        selectCalendarsViewModel.shouldRefreshCalendars.observe(viewLifecycleOwner) {
            // Reset first, for the same reason as onDayLongClicked.
            if (it) {
                selectCalendarsViewModel.shouldRefreshCalendars.value = false
                postSelectedCalendars()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Also on return from the permission prompt or another screen, so the views read the events again.
        postSelectedCalendars()
    }

    private fun postSelectedCalendars() =
        selectCalendarsViewModel.updateSelectedCalendars(getSelectedCalendars(requireContext()))

    private fun showView(itemId: Int) {
        val fragment = when (itemId) {
            // The week and day views are the same fragment, told the number of days through
            // days_count: 7 or 1.
            R.id.core_week_view -> EventsFragment().apply { arguments = bundleOf("days_count" to 7) }
            R.id.core_day_view -> EventsFragment().apply { arguments = bundleOf("days_count" to 1) }
            else -> MonthCalendarViewFragment()
        }
        // replace removes the previous view, so only one view lives in the container.
        childFragmentManager.commit { replace(R.id.calendar_view_container, fragment) }
    }

    private fun addEvent(jdn: Long) =
        findNavController().navigate(CalendarFragmentDirections.actionCalendarToAddEventFragment(jdn = jdn))

    /** Lets the user pick the device calendars whose events are shown. */
    private fun showCalendarsChoice() {
        // A checked item is a calendar not in hidden. Taps edit only the local set; OK saves it
        // and posts the new selection, and Cancel drops it. For example, with calendars 1 and 2
        // and hidden {2}, the boxes start as [checked, unchecked], and unchecking 1 gives hidden
        // {1, 2}.
        val calendars = listOfCalendars(requireContext())
        val hidden = getHiddenCalendars(requireContext()).toMutableSet()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.core_select_calendars)
            .setMultiChoiceItems(
                calendars.map { it.displayName }.toTypedArray(),
                calendars.map { it.id !in hidden }.toBooleanArray()
            ) { _, which, checked ->
                if (checked) hidden -= calendars[which].id else hidden += calendars[which].id
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                setHiddenCalendars(requireContext(), hidden)
                postSelectedCalendars()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
