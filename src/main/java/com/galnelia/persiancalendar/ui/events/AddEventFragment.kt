/*
 * Builds the add/edit event form, keeps its dates, color, recurrence rule and reminders in
 * AddEventsViewModel, and writes the result to the Android calendar provider. When the eventId
 * navigation argument is not -1, the form is filled from the stored event. An ACTION_EDIT or
 * ACTION_INSERT intent's extras, or an ACTION_VIEW iCalendar file, can also fill it. Pickers and
 * the rule dialog write into the view model, and LiveData observers redraw the date buttons,
 * reminder list and repeat label from it. The save path therefore reads dates, rule and reminders
 * from the view model and every other field from the views. Saving inserts or updates the Events
 * row, then re-inserts reminders and attendees under that row's id and requests a sync for the
 * calendar's account.
 */
package com.galnelia.persiancalendar.ui.events

import android.accounts.Account
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.Time
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import at.sybetra.davdroid.DavUtils

import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.FragmentAddEventBinding
import com.galnelia.persiancalendar.ui.events.adapter.CalendarsAdapter
import com.galnelia.persiancalendar.ui.events.adapter.RemindersAdapter
import com.galnelia.persiancalendar.ui.events.dialog.DatePickerDialogFragment
import com.galnelia.persiancalendar.ui.events.dialog.EventColorPickerDialog
import com.galnelia.persiancalendar.ui.events.dialog.RecurrencePickerDialog
import com.galnelia.persiancalendar.ui.events.dialog.TimePickerDialogFragment
import com.galnelia.persiancalendar.ui.events.model.EventRecurrence
import com.galnelia.persiancalendar.ui.events.model.ReminderEntry
import com.galnelia.persiancalendar.ui.events.utils.DateStringUtils
import com.galnelia.persiancalendar.ui.events.utils.EventRecurrenceFormatter
import com.galnelia.persiancalendar.ui.events.utils.IcalendarUtils
import com.galnelia.persiancalendar.utils.CalendarType
import com.galnelia.persiancalendar.utils.focusOn
import com.galnelia.persiancalendar.utils.getAppPrefs
import com.galnelia.persiancalendar.utils.getThemeFromPreference
import com.galnelia.persiancalendar.utils.getClockIn24
import com.galnelia.persiancalendar.utils.isGregorian
import com.galnelia.persiancalendar.utils.setupUpNavigation
import com.galnelia.persiancalendar.utils.getDateOfCalendar
import com.galnelia.persiancalendar.utils.listOfCalendars
import com.galnelia.persiancalendar.utils.toFormattedString
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar

import io.github.persiancalendar.calendar.CivilDate
import io.github.persiancalendar.praytimes.Clock

import java.io.IOException
import java.text.SimpleDateFormat
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import me.everything.providers.android.calendar.Calendar as MyCalendar
import me.everything.providers.android.calendar.CalendarProvider
import me.everything.providers.android.calendar.Event
import me.everything.providers.android.calendar.Instance
import me.everything.providers.android.calendar.Reminder

import net.fortuna.ical4j.data.CalendarBuilder
import net.fortuna.ical4j.data.ParserException
import net.fortuna.ical4j.model.component.VEvent
import net.fortuna.ical4j.model.parameter.Role
import net.fortuna.ical4j.model.property.Attendee
import net.fortuna.ical4j.model.property.Clazz
import net.fortuna.ical4j.model.property.RRule
import net.fortuna.ical4j.model.property.XProperty

@Suppress("SpellCheckingInspection")
class AddEventFragment : Fragment() {

    private val FRAG_TAG_TIME_ZONE_PICKER = "timeZonePickerDialogFragment"
    private val ORANGE = -690174
    /**
     * Upper bound on reminders. It starts at 5 and is replaced by the selected calendar's
     * maxReminders each time addReminder runs; the reminders observer hides and disables the add
     * button once the list reaches it.
     */
    private var maxReminder = 5

    private val args: AddEventFragmentArgs by navArgs()
    /**
     * The factory receives the application and the jdn navigation argument. Because the view model
     * outlives rotation, dates and reminders entered before recreation are kept.
     */
    private val eventsViewModel: AddEventsViewModel by viewModels {
        AddEventViewModelFactory(requireActivity().application, args.jdn)
    }

    /**
     * Parsed form of the current rule. The rule observer fills it, updateDateStart reads its first
     * BYDAY to check the weekday, and showRrulesDialog sets its start date before opening the
     * picker.
     */
    private val mEventRecurrence = EventRecurrence()
    private lateinit var remindersAdapter: RemindersAdapter
    private lateinit var mColorPickerDialog: EventColorPickerDialog
    private lateinit var binding: FragmentAddEventBinding

    /**
     * Parallel lists loaded by prepareAvailability. Position i in the display-type spinner maps to
     * mAvailabilityValues[i], both when saving and when looking up an edited event's value.
     */
    private var mOriginalAvailabilityLabels = ArrayList<String?>()
    private var mAvailabilityLabels = ArrayList<String?>()
    private var mAvailabilityValues = ArrayList<Int?>()

    /**
     * Minutes for a newly added reminder, parsed from a preference stored as a string.
     */
    private var mDefaultReminderMinutes: Int = 0


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddEventBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is inflated here, and setChangeForEdit later renames its item, so this call has
        // to come first.
        setAppbar()

        // Observers registered here fire once the view lifecycle starts, which is after this
        // method returns.
        observeForUpdateDateTextViews()

        resetSpinnerSelections()
        // Sets the listeners again on any restored picker dialogs before a new one can be shown.
        setupDatePicker()

        binding.switchAllDay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.buttonStartTime.visibility = View.GONE
                binding.buttonEndTime.visibility = View.GONE
            } else {
                binding.buttonStartTime.visibility = View.VISIBLE
                binding.buttonEndTime.visibility = View.VISIBLE
                // This branch runs when all-day is unchecked on an edited all-day event whose time
                // buttons the user hasn't opened. Its stored times are midnight, so start takes
                // the current hour and minute and end one hour later. At 14:20, start becomes
                // 14:20 and end 15:20, each on its own date.
                if (typeIsEdit() && !eventsViewModel.isTimeChanged && isEventForEditAllDay()) {
                    eventsViewModel.updateDateStart(eventsViewModel.getDateStart().apply {
                        set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                        set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE))
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    })

                    eventsViewModel.updateDateEnd(eventsViewModel.getDateEnd().apply {
                        set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1)
                        set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE))
                    })
                }
            }
        }

        binding.recipientExpander.setOnClickListener {
            focusOn(it)
            setOptionalsVisible()
        }
        binding.guestCanExpander.setOnClickListener {
            focusOn(it)
            setGuestCanVisible()
        }

        binding.buttonRepeatInterval.setOnClickListener {
            focusOn(it)
            showRrulesDialog()
        }

        binding.buttonColor.setOnClickListener {
            // Offers the seven Color constants plus ORANGE and preselects the view model's color.
            // It also passes the selected calendar's color, or white when no calendar is selected.
            mColorPickerDialog = EventColorPickerDialog.newInstance(
                intArrayOf(
                    Color.BLUE,
                    Color.CYAN,
                    Color.GREEN,
                    Color.MAGENTA,
                    Color.RED,
                    Color.YELLOW,
                    Color.GRAY,
                    ORANGE
                ),
                eventsViewModel.getSelectedColor(),
                (binding.calendarsSpinner.selectedItem as MyCalendar?)?.calendarColor
                    ?: Color.WHITE,
                false
            )
            mColorPickerDialog.setOnColorSelectedListener {
                eventsViewModel.updateSelectedColor(it)
            }

            mColorPickerDialog.show(requireActivity().fragmentManager, "ColorPickerDialog")
        }

        // Tints the color button whenever the view model's color changes, including the color set
        // by updateAddEventViewModel on edit.
        eventsViewModel.selectedColor.observe(viewLifecycleOwner, {
            binding.buttonColor.setColorFilter(it)
        })

        prepareAvailability()

        // A missing preference gives 0 minutes.
        mDefaultReminderMinutes =
            requireContext().getAppPrefs().getString("preferences_default_reminder", "0")?.toInt() ?: 0
        binding.reminderAdd.setOnClickListener {
            val reminder = ReminderEntry.valueOf(mDefaultReminderMinutes)
            focusOn(it)
            addReminder(reminder)
        }

        // With no calendar at contributor access or above there is nowhere to write. The screen
        // closes before the reminder and rule observers are registered.
        if (availableCalendarList().isEmpty()) {
            Toast.makeText(
                requireContext(),
                getString(R.string.add_event_read_only_calendars_error),
                Toast.LENGTH_SHORT
            ).show()
            findNavController().popBackStack()
            return
        }

        // An empty list is refilled with one default reminder, which emits again, so while
        // observed the list is never shown empty. remindersAdapter is assigned further down, but
        // this lambda runs only once the view lifecycle has started, after onViewCreated.
        eventsViewModel.mReminderItems.observe(viewLifecycleOwner, {
            if (it.isEmpty()) {
                val reminder = ReminderEntry.valueOf(mDefaultReminderMinutes)
                addReminder(reminder)
            }
            // With maxReminder at 5, four items keep the add button and a fifth hides it.
            binding.reminderAdd.isEnabled = it.size < maxReminder
            binding.reminderAdd.visibility = if (it.size >= maxReminder) View.GONE else View.VISIBLE

            // On each emission the adapter's list is replaced in full from the view model.
            remindersAdapter.items.clear()
            remindersAdapter.items.addAll(it)
            remindersAdapter.notifyDataSetChanged()
        })

        val calendarsAdapter = CalendarsAdapter(
            requireActivity(),
            R.layout.calendars_dropdown_item,
            availableCalendarList()
        )

        // Also receives null when the event has no rule; in that case only the repeat label is
        // refreshed.
        eventsViewModel.mRrule.observe(viewLifecycleOwner, {
            if (it != null) {
                mEventRecurrence.parse(it)
                val byday = mEventRecurrence.byday?.firstOrNull()
                // If the rule's first BYDAY differs from the start's weekday, the start moves to
                // that weekday within the same Calendar week, and the end takes the new date. A
                // Tuesday start with BYDAY=FR moves to the Friday of that week.
                if (byday != null && eventsViewModel.getDateStart()
                        .get(Calendar.DAY_OF_WEEK) != EventRecurrence.day2CalendarDay(byday)
                ) {
                    eventsViewModel.getDateStart().let { calendarDateStart ->
                        calendarDateStart.set(
                            Calendar.DAY_OF_WEEK,
                            EventRecurrence.day2CalendarDay(byday)
                        )
                        updateDateStartForRecurrenceEvents(calendarDateStart)
                        val startDate = Time(TimeZone.getDefault().id)
                        startDate.set(calendarDateStart.timeInMillis)
                        mEventRecurrence.setStartDate(startDate)
                    }
                } else {
                    // Without a weekday mismatch, the rule's start is the view model's current
                    // start. A null start value leaves startDate unset.
                    val startDate = Time(TimeZone.getDefault().id)
                    eventsViewModel.dateStart.value?.let { startDate.set(it.timeInMillis) }
                    mEventRecurrence.setStartDate(startDate)
                }
            }
            populateRepeats()
        })

        // Selects the first writable calendar; setChangeForEdit later selects the event's own
        // calendar.
        binding.calendarsSpinner.setAdapter(calendarsAdapter)
        binding.calendarsSpinner.setSelection(0)

        // Edits inside the list go back through updateReminderItems, so the observer above redraws
        // the list from the view model.
        remindersAdapter = RemindersAdapter(
            eventsViewModel::updateReminderItems,
        )

        binding.reminderItemsList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = remindersAdapter
        }

        // Runs after the calendar spinner has its adapter, because it selects by index into that
        // same list.
        if (typeIsEdit()) {
            setChangeForEdit()
        }

        // Flags a blank title as soon as the text changes; the save action checks it again.
        binding.editTextTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateData()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Both address fields get IME_ACTION_NEXT and the email input variation. setRawInputType
        // changes the keyboard without changing how the text is displayed.
        binding.editTextAttendees.imeOptions = EditorInfo.IME_ACTION_NEXT
        binding.editTextAttendees.setRawInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)

        binding.editTextOptionals.imeOptions = EditorInfo.IME_ACTION_NEXT
        binding.editTextOptionals.setRawInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)

        binding.editTextAttendees.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // While typing, this can only clear the error. Setting the error happens on focus
                // loss and on save.
                hideErrorFromEmailField(binding.textInputAttendees, s)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        binding.editTextOptionals.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hideErrorFromEmailField(binding.textInputOptional, s)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // Validates the comma-separated list when focus leaves the field.
        binding.editTextAttendees.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                showErrorForInvalidEmails(
                    binding.textInputAttendees,
                    binding.editTextAttendees.text.toString()
                )
            }
        }

        binding.editTextOptionals.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                showErrorForInvalidEmails(
                    binding.textInputOptional,
                    binding.editTextOptionals.text.toString()
                )
            }
        }

        // Enter key-downs are consumed in both address fields, so Enter never reaches the text.
        ignoreEnterWhileTyping(binding.editTextAttendees)
        ignoreEnterWhileTyping(binding.editTextOptionals)

        (parentFragmentManager.findFragmentByTag("recurrencePickerDialogFragment") as RecurrencePickerDialog?)?.apply {
            setOnRecurrenceSetListener {
                eventsViewModel.mRrule.postValue(it)
            }
        }

        // Runs last, so values from the launching intent overwrite both the defaults and the
        // edited event's fields.
        handleIntentExtras()
    }

    /**
     * Reads the activity's intent, not the fragment's arguments. Any other action leaves the form
     * as it is.
     */
    private fun handleIntentExtras() {
        when (requireActivity().intent.action) {
            Intent.ACTION_EDIT, Intent.ACTION_INSERT -> {
                requireActivity().intent.extras?.let {
                    // If the intent carries no extras, nothing is filled.
                    setDataFromIntentExtras(it)
                }
            }
            Intent.ACTION_VIEW -> {
                // Reads an iCalendar stream from the intent's data URI. Only the first VEVENT is
                // used. If there is none, or the file can't be read or parsed, the fields keep
                // their defaults.
                val path = Uri.parse(requireActivity().intent.data.toString())
                val calBuilder = CalendarBuilder()
                val calendar = try {
                    requireActivity().contentResolver.openInputStream(path).use { calBuilder.build(it) }
                } catch (e: IOException) {
                    return
                } catch (e: ParserException) {
                    return
                }
                val vEvent = calendar.getComponents<VEvent>("VEVENT").firstOrNull() ?: return
                setDataFromVEvent(vEvent)
            }
        }
    }

    /**
     * Missing text extras set empty text, and a missing begin or end extra gives 0, the epoch. The
     * dates are posted, so the observers redraw them on a later main-thread pass.
     */
    private fun setDataFromIntentExtras(bundle: Bundle) {
        binding.editTextTitle.setText(bundle.getString(CalendarContract.Events.TITLE))
        binding.editTextDescriptions.setText(bundle.getString(CalendarContract.Events.DESCRIPTION))
        binding.editTextLocation.setText(bundle.getString(CalendarContract.Events.EVENT_LOCATION))
        binding.switchAllDay.isChecked = bundle.getBoolean(CalendarContract.Events.ALL_DAY, false)

        eventsViewModel.dateStart.postValue(
            Calendar.getInstance().apply {
                timeInMillis = bundle.getLong(CalendarContract.EXTRA_EVENT_BEGIN_TIME)
            }
        )

        eventsViewModel.dateEnd.postValue(
            Calendar.getInstance().apply {
                timeInMillis = bundle.getLong(CalendarContract.EXTRA_EVENT_END_TIME)
            }
        )
    }

    /**
     * Maps one VEVENT onto the form. Every property is optional; a missing summary, description or
     * location clears its field.
     */
    private fun setDataFromVEvent(vEvent: VEvent) {

        binding.editTextTitle.setText(vEvent.summary?.value)

        binding.editTextDescriptions.setText(vEvent.description?.value)

        binding.editTextLocation.setText(vEvent.location?.value)

        // The raw RRULE value goes to the view model, where the rule observer parses it and
        // adjusts the start weekday.
        vEvent.properties.getProperty<RRule>("rrule")?.let {
            it.value?.let { r -> eventsViewModel.mRrule.postValue(r) }
        }

        vEvent.properties.getProperties<Attendee>("ATTENDEE")?.let { list ->
            val required = list.filter { it.getParameter<Role>("ROLE")?.equals(Role.REQ_PARTICIPANT) ?: true }
            val optional = list.filter { it.getParameter<Role>("ROLE")?.equals(Role.OPT_PARTICIPANT) ?: false }
            val other = list.filter { it.getParameter<Role>("ROLE")?.equals(Role.NON_PARTICIPANT) ?: false }
            setAttendeesTexts(
                required.map { it.calAddress.schemeSpecificPart },
                optional.map { it.calAddress.schemeSpecificPart },
                other.map { it.calAddress.schemeSpecificPart }
            )
        }

        val reminders: MutableList<Reminder> = ArrayList()
        // Each VALARM becomes a reminder: EMAIL when the alarm names an attendee, DEFAULT
        // otherwise. Minutes are the absolute trigger offset, so TRIGGER:-PT15M (-900 seconds)
        // gives 15.
        for (component in vEvent.alarms) {
            val reminder = Reminder().apply {
                if (component.getProperty<Attendee>("ATTENDEE") != null) {
                    this.method = Reminder.MethodType.EMAIL
                } else {
                    this.method = Reminder.MethodType.DEFAULT
                }
                this.minutes = abs(component.trigger.getDuration().get(ChronoUnit.SECONDS).toInt() / 60)
            }
            reminders.add(reminder)
        }
        // Replaces the reminder list. If the event has no alarms, the observer refills the empty
        // list with the default reminder.
        eventsViewModel.updateReminderItems(reminders)


        // Boolean.parseBoolean returns false for null and true only for a case-insensitive "true",
        // so an event without this property stays timed.
        binding.switchAllDay.isChecked = java.lang.Boolean.parseBoolean(
            vEvent.properties.getProperty<XProperty>("X-MICROSOFT-CDO-ALLDAYEVENT")?.value
        )

        // A missing classification counts as public. Only PRIVATE moves the privacy spinner, to
        // its second entry.
        if ((vEvent.classification?.value
                ?: Clazz.PUBLIC.value) == Clazz.PRIVATE.value
        ) {
            binding.spinnerPrivacyState.setSelection(1)
        }

        // Start and end are taken from DTSTART and DTEND as instants and posted after the other
        // fields.
        eventsViewModel.dateStart.postValue(
            Calendar.getInstance().apply { timeInMillis = vEvent.startDate.date.time }
        )

        eventsViewModel.dateEnd.postValue(
            Calendar.getInstance().apply { timeInMillis = vEvent.endDate.date.time }
        )
    }

    /**
     * Loads the stored event and fills the form from it. Texts and spinner positions are applied
     * again on every view creation. Dates, color, rule and reminders go to the view model only
     * once, guarded by isDataFilled, so the user's edits survive rotation.
     */
    private fun setChangeForEdit() {
        val eventForEdit = CalendarProvider(requireContext()).getEvent(args.eventId)

        setToolbarTexts(R.string.edit_event_label, R.string.save)

        // A null title shows the placeholder text, which is saved as the title if the user leaves
        // it.
        binding.editTextTitle.setText(
            eventForEdit.title ?: getString(R.string.no_title_label)
        )

        binding.editTextLocation.setText(eventForEdit.eventLocation)
        binding.editTextDescriptions.setText(eventForEdit.description?.trim()) //due to remove unnecessary spaces in and after the description

        // Matches by calendar id. The index is valid only because the spinner holds this same
        // filtered list.
        for ((i, calendar) in availableCalendarList().withIndex()) {
            if (eventForEdit.calendarId == calendar.id) {
                binding.calendarsSpinner.setSelection(i)
            }
        }

        if (!eventsViewModel.isDataFilled) {
            updateAddEventViewModel(eventForEdit)
        }

        // Checking the switch fires its listener, which also hides the time buttons. They are
        // hidden here as well for the case where the switch was already checked and no listener
        // fires.
        if (isEventForEditAllDay()) {
            binding.buttonStartTime.visibility = View.GONE
            binding.buttonEndTime.visibility = View.GONE
            binding.switchAllDay.isChecked = true
        }

        setAttendersText()
        setGuestCan(eventForEdit)

        // Spinner positions are found by value, so the display-type and privacy value arrays must
        // list their values in spinner order. A value missing from an array leaves the default
        // selection.
        for ((i, value) in mAvailabilityValues.withIndex()) {
            if (value == eventForEdit.availability) {
                binding.spinnerDisplayType.setSelection(i)
            }
        }

        for ((i, privacyValue) in resources.getIntArray(R.array.add_event_privacy_values)
            .withIndex()) {
            if (privacyValue == eventForEdit.accessLevel) {
                binding.spinnerPrivacyState.setSelection(i)
            }
        }
    }

    /**
     * Calendars below contributor access (read-only, respond-only, free/busy) are excluded. The
     * list is queried again on every call, and its order must stay the same between the spinner
     * and the edit lookup.
     */
    private fun availableCalendarList() =
        listOfCalendars(requireContext()).filter { it.calendarAccessLevel >= CalendarContract.CalendarEntity.CAL_ACCESS_CONTRIBUTOR }

    /**
     * guestCanModify is read as a boolean and guestCanInviteOthers as an int flag, where 1 means
     * allowed. The section is expanded so the switches are visible.
     */
    private fun setGuestCan(eventForEdit: Event) {
        binding.switchModifyEvent.isChecked = eventForEdit.guestCanModify
        binding.switchInviteOthers.isChecked = eventForEdit.guestCanInviteOthers == 1

        setGuestCanVisible()
    }

    /**
     * Queries the attendee rows three times. Required and optional attendees are listed by email
     * and resources by name, matching how the save path writes them back.
     */
    private fun setAttendersText() {
        val requiredAttenders = attendersList()
            .filter { it.type == CalendarContract.Attendees.TYPE_REQUIRED }
            .map { it.email }
        val optionalAttenders = attendersList()
            .filter { it.type == CalendarContract.Attendees.TYPE_OPTIONAL }
            .map { it.email }
        val resourcesAttenders = attendersList()
            .filter { it.type == CalendarContract.Attendees.TYPE_RESOURCE }
            .map { it.name }

        setAttendeesTexts(requiredAttenders, optionalAttenders, resourcesAttenders)
    }

    /**
     * Each list is joined with a bare comma; the save path splits on the comma and trims each
     * part.
     */
    private fun setAttendeesTexts(
        requiredAttenders: List<String?>,
        optionalAttenders: List<String?>,
        resourcesAttenders: List<String?>
    ) {
        binding.editTextAttendees.setText(requiredAttenders.joinToString(","))

        binding.editTextOptionals.setText(optionalAttenders.joinToString(","))

        binding.editTextResources.setText(resourcesAttenders.joinToString(","))
    }

    /**
     * Runs once per view model. Start and end are converted for all-day events, and a recurring
     * event's end is rebuilt from its first instance.
     */
    private fun updateAddEventViewModel(eventForEdit: Event) {
        eventsViewModel.updateDateStart(Calendar.getInstance().apply {
            // an all-day start is UTC midnight: shown on that day in the local zone
            timeInMillis = if (isEventForEditAllDay())
                IcalendarUtils.convertTimeToUtc(eventForEdit.dTStart, TimeZone.getDefault().id)
            else
                eventForEdit.dTStart
        })

        eventsViewModel.updateDateEnd(Calendar.getInstance().apply {
            // Recurring rows store DURATION instead of DTEND, so the end is dTStart plus the first
            // instance's length. An instance from 10:00 to 11:30 gives an end 90 minutes after
            // dTStart. With no instance found, the stored dTend is kept.
            var revisedEnd = eventForEdit.dTend

            if (!eventForEdit.rRule.isNullOrEmpty()) {
                getFirstInstance(eventForEdit)?.let {
                    revisedEnd = it.end - it.begin + eventForEdit.dTStart
                }
            }

            // revisedEnd was computed from the unconverted dTStart, before getEndOfAllDayEvent
            // converts it.
            timeInMillis = if (isEventForEditAllDay())
                getEndOfAllDayEvent(eventForEdit, revisedEnd)
            else
                revisedEnd
        })

        // An event color of 0 is treated as unset, so the calendar's color is shown instead.
        if (eventForEdit.eventColor == 0) {
            eventsViewModel.updateSelectedColor(eventForEdit.calendarColor)
        } else {
            eventsViewModel.updateSelectedColor(eventForEdit.eventColor)
        }

        // Posted, so the rule observer runs later and may move the start to the rule's weekday.
        eventsViewModel.mRrule.postValue(eventForEdit.rRule)

        eventsViewModel.updateReminderItems(
            CalendarProvider(requireContext()).getReminders(
                eventForEdit.id
            ).list
        )

        // Marks the view model as filled so a recreated view skips this load.
        eventsViewModel.updateDataFilled(true)
    }

    /**
     * Reverses the exclusive end used on save. A one-day all-day event is stored with end = start
     * + 24 h. The hour count is 24, which is not > 24, so the start is returned and both date
     * buttons show the same day; a longer one ends a day before its stored end. This also
     * overwrites eventForEdit.dTStart with its UTC-converted value. The view model's start was
     * already stored before this runs.
     */
    private fun getEndOfAllDayEvent(eventForEdit: Event, end: Long): Long {
        eventForEdit.dTStart = IcalendarUtils.convertTimeToUtc(
            eventForEdit.dTStart,
            TimeZone.getDefault().id
        )
        val endInUtc = IcalendarUtils.convertTimeToUtc(end, TimeZone.getDefault().id)
        return if (TimeUnit.HOURS.convert(
                endInUtc - eventForEdit.dTStart,
                TimeUnit.MILLISECONDS
            ) > 24
        ) endInUtc - TimeUnit.DAYS.toMillis(1) else eventForEdit.dTStart
    }

    /**
     * The window from dTStart to dTStart + 1 ms matches only an instance that begins exactly at
     * the event's start. Returns null when no instance does.
     */
    private fun getFirstInstance(eventForEdit: Event): Instance? {
        val instances = CalendarProvider(requireContext()).getInstances(
            args.eventId,
            eventForEdit.dTStart,
            eventForEdit.dTStart + 1
        ).list
        return instances.firstOrNull()
    }

    /**
     * -1 stands for a new event; any other id is an event being edited.
     */
    private fun typeIsEdit() = args.eventId != -1L

    /**
     * Reads the event row again on every call, and several methods call it.
     */
    private fun isEventForEditAllDay() =
        CalendarProvider(requireContext()).getEvent(args.eventId).allDay

    /**
     * Fetched fresh on each call, including by deleteAllAttendeeAndReminder during save.
     */
    private fun attendersList() =
        CalendarProvider(requireContext()).getAttendees(args.eventId).list

    /**
     * Returning true for an Enter key-down consumes it. Key-ups and all other keys pass through.
     */
    private fun ignoreEnterWhileTyping(editText: TextInputEditText) {
        editText.setOnKeyListener { _, keyCode, event ->
            (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
        }
    }

    private fun showErrorForInvalidEmails(inputLayout: TextInputLayout, string: CharSequence?) {
        string?.split(",")?.forEach {
            if (it.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(it.trim()).matches()) {
                inputLayout.error = getString(R.string.add_event_attendees_error)
                return
            }
            inputLayout.error = null
        }
    }

    private fun hideErrorFromEmailField(inputLayout: TextInputLayout, string: CharSequence?) {
        string?.split(",")?.forEach {
            if (it.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(it.trim()).matches()) return@forEach
            inputLayout.error = null
        }
    }

    /**
     * Values and labels are loaded as parallel lists; when saving, the spinner's position indexes
     * the values.
     */
    private fun prepareAvailability() {
        mAvailabilityValues = loadIntegerArray(resources, R.array.availability_values)

        mAvailabilityLabels = loadStringArray(resources, R.array.add_event_display_type_array)
        mOriginalAvailabilityLabels = ArrayList()
        mOriginalAvailabilityLabels.addAll(mAvailabilityLabels)
    }

    /**
     * Shows the formatted rule, or the no-repeat text when the rule is empty. A rule the picker
     * can't represent is still shown, but the button is disabled, so the rule can't be overwritten
     * through the picker.
     */
    private fun populateRepeats() {
        var canHandleRecurrence = true
        val repeatString: String?
        if (!TextUtils.isEmpty(eventsViewModel.mRrule.value)) {
            repeatString = EventRecurrenceFormatter.getRepeatString(
                requireActivity(), resources, mEventRecurrence, true
            )
            if (!RecurrencePickerDialog.canHandleRecurrenceRule(mEventRecurrence)
                    .also { canHandleRecurrence = it }
            ) {
                Log.d("populateRepeats", "UI can't handle " + eventsViewModel.mRrule.value)
            }
        } else {
            repeatString = getString(R.string.does_not_repeat)
        }

        binding.buttonRepeatInterval.text = repeatString
        // Replaces the listener set in onViewCreated; this one does not call focusOn.
        binding.buttonRepeatInterval.setOnClickListener {
            showRrulesDialog()
        }
        binding.buttonRepeatInterval.isEnabled = canHandleRecurrence
    }

    /**
     * The recurrence gets the current start in the default zone. The dialog receives start, zone
     * and current rule as arguments, and its result is posted to mRrule, which drives the rule
     * observer.
     */
    private fun showRrulesDialog() {
        val startTime = Time()
        startTime.set(eventsViewModel.getDateStart().timeInMillis)
        startTime.timezone = TimeZone.getDefault().id
        mEventRecurrence.startDate = startTime

        val b = Bundle()
        b.putLong(
            "bundle_event_start_time",
            eventsViewModel.getDateStart().timeInMillis
        )
        b.putString("bundle_event_time_zone", TimeZone.getDefault().id)

        b.putString("bundle_event_rrule", eventsViewModel.mRrule.value)

        val recurrenceDialog = RecurrencePickerDialog()
        recurrenceDialog.arguments = b
        recurrenceDialog.setOnRecurrenceSetListener {
            eventsViewModel.mRrule.postValue(it)
        }
        recurrenceDialog.show(
            parentFragmentManager,
            "recurrencePickerDialogFragment"
        )
    }

    /**
     * Copies the int array into a list of boxed values.
     */
    private fun loadIntegerArray(r: Resources, resNum: Int): ArrayList<Int?> {
        val fromResources = r.getIntArray(resNum)
        val size = fromResources.size
        val result = ArrayList<Int?>(size)
        for (i in 0 until size) {
            result.add(fromResources[i])
        }
        return result
    }

    private fun loadStringArray(r: Resources, resNum: Int): ArrayList<String?> {
        val labels = r.getStringArray(resNum)
        return ArrayList(listOf(*labels))
    }

    /**
     * Re-reads the default-minutes preference, then hands an ALERT reminder with the given minutes
     * to the view model. maxReminder is refreshed from the selected calendar only after that.
     */
    private fun addReminder(reminder: ReminderEntry) {
        mDefaultReminderMinutes =
            context?.getAppPrefs()?.getString("preferences_default_reminder", "0")?.toInt() ?: 0

        eventsViewModel.addReminderItem(
            Reminder().apply {
                this.minutes = reminder.minutes
                this.method = Reminder.MethodType.ALERT
            }
        )
        // The cast needs a selected calendar, which holds once the spinner has its non-empty list.
        maxReminder = (binding.calendarsSpinner.selectedItem as MyCalendar).maxReminders
    }

    /**
     * These lookups set the listeners again on restored pickers. They search the activity's
     * framework fragment manager, which is where the Persian pickers are shown. Gregorian pickers
     * go to childFragmentManager with their callback passed in.
     */
    private fun setupDatePicker() {

        (requireActivity().fragmentManager.findFragmentByTag(START_DATE_PICKER_TAG) as DatePickerDialog?)?.apply {
            setOnDateSetListener(::onStartDateCallBack)
        }

        (requireActivity().fragmentManager.findFragmentByTag(END_DATE_PICKER_TAG) as DatePickerDialog?)?.apply {
            setOnDateSetListener(::onEndDateCallBack)
        }

        (requireActivity().fragmentManager.findFragmentByTag(START_TIME_PICKER_TAG) as TimePickerDialog?)?.apply {
            setOnTimeSetListener(::onStartTimeCallBack)
        }

        (requireActivity().fragmentManager.findFragmentByTag(END_TIME_PICKER_TAG) as TimePickerDialog?)?.apply {
            setOnTimeSetListener(::onEndTimeCallBack)
        }

        binding.buttonStartDate.setOnClickListener {
            showDatePicker(
                { view, year, monthOfYear, dayOfMonth ->
                    onStartDateCallBack(
                        view,
                        year,
                        monthOfYear,
                        dayOfMonth
                    )
                },
                START_DATE_PICKER_TAG,
                eventsViewModel.getDateStart()
            )
        }

        binding.buttonEndDate.setOnClickListener {
            showDatePicker(
                { view, year, monthOfYear, dayOfMonth ->
                    onEndDateCallBack(
                        view,
                        year,
                        monthOfYear,
                        dayOfMonth
                    )
                },
                END_DATE_PICKER_TAG,
                eventsViewModel.getDateEnd()
            )

        }

        // The time counts as user-chosen as soon as the picker opens, so unchecking all-day later
        // won't reset it to the current hour.
        binding.buttonStartTime.setOnClickListener {
            showTimePicker(
                { view, hourOfDay, minute -> onStartTimeCallBack(view, hourOfDay, minute) },
                START_TIME_PICKER_TAG,
                eventsViewModel.getDateStart()
            )
            eventsViewModel.updateTimeChanged(true)
        }

        binding.buttonEndTime.setOnClickListener {
            showTimePicker(
                { view, hourOfDay, minute -> onEndTimeCallBack(view, hourOfDay, minute) },
                END_TIME_PICKER_TAG,
                eventsViewModel.getDateEnd()
            )
            eventsViewModel.updateTimeChanged(true)
        }
    }

    /**
     * monthOfYear from the pickers is 0-based. The picked date is read as Gregorian or Shamsi
     * depending on the preference, converted to a Julian day number and then to a civil date, so
     * the view model always holds Gregorian fields. A pick with monthOfYear 0 and day 15 becomes
     * month 1, day 15 before conversion.
     */
    private fun onStartDateCallBack(view: Any?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        updateDateStart(
            CivilDate(
                (if (isGregorian(context)) getDateOfCalendar(
                    CalendarType.GREGORIAN,
                    year,
                    monthOfYear + 1,
                    dayOfMonth
                ) else getDateOfCalendar(CalendarType.SHAMSI, year, monthOfYear + 1, dayOfMonth))
                    .toJdn()
            )
        )
    }

    /**
     * Only the end's date changes; its time of day stays the same.
     */
    private fun onEndDateCallBack(view: Any?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val date = CivilDate(
            (if (isGregorian(context)) getDateOfCalendar(
                CalendarType.GREGORIAN,
                year,
                monthOfYear + 1,
                dayOfMonth
            ) else getDateOfCalendar(CalendarType.SHAMSI, year, monthOfYear + 1, dayOfMonth)).toJdn()
        )


        eventsViewModel.updateDateEnd(
            eventsViewModel.getDateEnd().apply {
                set(Calendar.YEAR, date.year)
                set(Calendar.MONTH, date.month - 1)
                set(Calendar.DAY_OF_MONTH, date.dayOfMonth)
            }
        )

        // If the end moves before the start, the start is pulled to the same date through
        // updateDateStart, including its weekday check.
        if (eventsViewModel.getDateEnd().timeInMillis < eventsViewModel.getDateStart().timeInMillis) {
            updateDateStart(date)
        }
    }

    /**
     * Seconds and milliseconds are zeroed so that equal picks compare as equal.
     */
    private fun onStartTimeCallBack(view: Any?, hourOfDay: Int, minute: Int) {
        eventsViewModel.updateDateStart(
            eventsViewModel.getDateStart().apply {
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        )

        // If the start passes the end, the end takes the start's minute one hour later, on the
        // end's own date. A lenient Calendar rolls hour 24 to 00 of the next day, so a 23:30 start
        // gives 00:30 on the following day.
        if (startTimeGreaterThanEndTime()) {
            eventsViewModel.updateDateEnd(
                eventsViewModel.getDateEnd().apply {
                    set(Calendar.HOUR_OF_DAY, hourOfDay + 1)
                    set(Calendar.MINUTE, minute)
                }
            )
        }
    }

    private fun onEndTimeCallBack(view: Any?, hourOfDay: Int, minute: Int) {
        eventsViewModel.updateDateEnd(
            eventsViewModel.getDateEnd().apply {
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        )

        // Mirror of the start case: the start moves to one hour before the end. An end at 00:15
        // sets hour -1, which rolls to 23:15 of the previous day.
        if (startTimeGreaterThanEndTime()) {
            eventsViewModel.updateDateStart(
                eventsViewModel.getDateStart().apply {
                    set(Calendar.HOUR_OF_DAY, hourOfDay - 1)
                    set(Calendar.MINUTE, minute)
                }
            )
        }
    }

    /**
     * Applies a new start date and keeps the start's time. Under a BYDAY rule, a date on another
     * weekday asks first. Yes moves the date to the rule's weekday in the same week and carries
     * that date to the end; No leaves start and end unchanged.
     */
    private fun updateDateStart(civilDate: CivilDate) {
        // Works on a copy, so declining the dialog leaves the view model's start untouched.
        Calendar.getInstance().let { calendarDateStart ->
            calendarDateStart.timeInMillis = eventsViewModel.getDateStart().timeInMillis
            calendarDateStart.set(Calendar.YEAR, civilDate.year)
            calendarDateStart.set(Calendar.MONTH, civilDate.month - 1)
            calendarDateStart.set(Calendar.DAY_OF_MONTH, civilDate.dayOfMonth)
            val byday = mEventRecurrence.byday?.firstOrNull()
            if (byday != null && calendarDateStart.get(Calendar.DAY_OF_WEEK) != EventRecurrence.day2CalendarDay(
                    byday
                )
            ) {
                MaterialAlertDialogBuilder(requireActivity()).apply {
                    setTitle(getString(R.string.alert_dialog_title))
                    setMessage(R.string.dialog_day_of_week_recurrence_pattern_error)
                    setCancelable(false)
                    setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                        calendarDateStart.set(
                            Calendar.DAY_OF_WEEK,
                            EventRecurrence.day2CalendarDay(byday)
                        )
                        updateDateStartForRecurrenceEvents(calendarDateStart)
                        dialog.dismiss()
                    }
                    setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
                }.create().show()
            } else {
                eventsViewModel.updateDateStart(calendarDateStart)

                // If the new start lies after the end, the end takes the start's date and keeps
                // its own time. Start 10:00 on the 5th with end 11:00 on the 3rd gives an end of
                // 11:00 on the 5th.
                if (calendarDateStart.timeInMillis > eventsViewModel.getDateEnd().timeInMillis) {
                    eventsViewModel.updateDateEnd(
                        eventsViewModel.getDateEnd().apply {
                            set(Calendar.YEAR, calendarDateStart.get(Calendar.YEAR))
                            set(Calendar.MONTH, calendarDateStart.get(Calendar.MONTH))
                            set(Calendar.DAY_OF_MONTH, calendarDateStart.get(Calendar.DAY_OF_MONTH))
                        }
                    )
                }
            }
        }
    }

    /**
     * Stores the start, then gives the end the same date while keeping the end's time.
     */
    private fun updateDateStartForRecurrenceEvents(dateStart: Calendar) {
        eventsViewModel.updateDateStart(dateStart)

        eventsViewModel.updateDateEnd(
            eventsViewModel.getDateEnd().apply {
                set(Calendar.YEAR, dateStart.get(Calendar.YEAR))
                set(Calendar.MONTH, dateStart.get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, dateStart.get(Calendar.DAY_OF_MONTH))
            }
        )
    }

    /**
     * Each observer redraws all four buttons, pairing its new value with the other one's current
     * value.
     */
    private fun observeForUpdateDateTextViews() {
        eventsViewModel.dateStart.observe(viewLifecycleOwner, {
            updateDateTimeTextViews(it, eventsViewModel.getDateEnd())
        })

        eventsViewModel.dateEnd.observe(viewLifecycleOwner, {
            updateDateTimeTextViews(eventsViewModel.getDateStart(), it)
        })
    }

    /**
     * Dates are shown as Gregorian or Persian according to the preference; times are formatted
     * from hour and minute only.
     */
    private fun updateDateTimeTextViews(dateStart: Calendar, dateEnd: Calendar) {
        binding.buttonStartDate.text =
            DateStringUtils.generateDateText(dateStart.timeInMillis, isGregorian(context))
        binding.buttonEndDate.text =
            DateStringUtils.generateDateText(dateEnd.timeInMillis, isGregorian(context))
        binding.buttonEndTime.text = toFormattedString(
            Clock(
                dateEnd.get(Calendar.HOUR_OF_DAY),
                dateEnd.get(Calendar.MINUTE)
            ),
            false
        )
        binding.buttonStartTime.text = toFormattedString(
            Clock(
                dateStart.get(Calendar.HOUR_OF_DAY),
                dateStart.get(Calendar.MINUTE)
            ),
            false
        )
    }

    /**
     * Formatting to "yyyy-MM-dd HH:mm:ss z" and parsing back keeps the date, so the seconds are
     * compared with their dates. For example, 10:00 on one day against 09:00 on the next returns
     * false.
     */
    private fun startTimeGreaterThanEndTime(): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.ENGLISH)
        val date1 = sdf.format(eventsViewModel.getDateStart().time)
        val date2 = sdf.format(eventsViewModel.getDateEnd().time)
        // Parsing drops milliseconds, which the time callbacks already set to zero.
        return sdf.parse(date1).time > sdf.parse(date2).time
    }

    /**
     * Defaults to the first display-type and privacy entries; setChangeForEdit or
     * setDataFromVEvent may change them later.
     */
    private fun resetSpinnerSelections() {
        binding.spinnerDisplayType.setSelection(0)
        binding.spinnerPrivacyState.setSelection(0)
    }

    /**
     * The Gregorian preference uses the app's own picker on childFragmentManager. Otherwise the
     * Persian library dialog goes on the activity's framework fragment manager, with its dark
     * theme taken from the preference. Both call the same hour-and-minute callback.
     */
    private fun showTimePicker(
        callBack: (Any?, Int, Int) -> Unit,
        tag: String,
        initialTime: Calendar
    ) {
        if (isGregorian(context)) {
            TimePickerDialogFragment(
                requireActivity(),
                callBack,
                initialTime.get(Calendar.HOUR_OF_DAY),
                initialTime.get(Calendar.MINUTE),
                getClockIn24()
            ).show(childFragmentManager, tag)
        } else {
            val dialog = TimePickerDialog.newInstance(
                { view, hourOfDay, minute -> callBack(view, hourOfDay, minute) },
                initialTime.get(Calendar.HOUR_OF_DAY),
                initialTime.get(Calendar.MINUTE),
                getClockIn24()
            )
            dialog.apply { setThemeDark(isDarkTheme()) }.show(requireActivity().fragmentManager, tag)
        }
    }

    private fun showDatePicker(
        callBack: (Any?, Int, Int, Int) -> Unit,
        tag: String,
        initialDate: Calendar
    ) {
        if (isGregorian(context)) {
            DatePickerDialogFragment(
                requireActivity(),
                callBack,
                initialDate.get(Calendar.YEAR),
                initialDate.get(Calendar.MONTH),
                initialDate.get(Calendar.DAY_OF_MONTH)
            ).show(childFragmentManager, tag)
        } else {
            // The Persian dialog takes its initial date in Persian fields. The Gregorian year,
            // month and day are loaded into a PersianCalendar and read back as persianYear,
            // persianMonth and persianDay.
            val date = PersianCalendar()
            date.set(
                initialDate.get(Calendar.YEAR),
                initialDate.get(Calendar.MONTH),
                initialDate.get(Calendar.DAY_OF_MONTH)
            )

            val dialog = DatePickerDialog.newInstance(
                { view, year, monthOfYear, dayOfMonth ->
                    callBack(
                        view,
                        year,
                        monthOfYear,
                        dayOfMonth
                    )
                },
                date.persianYear,
                date.persianMonth,
                date.persianDay
            )

            dialog.apply { setThemeDark(isDarkTheme()) }.show(requireActivity().fragmentManager, tag)
        }
    }

    /**
     * Compares the stored theme name with the literal DarkTheme.
     */
    private fun isDarkTheme() =
        getThemeFromPreference(requireContext(), requireContext().getAppPrefs()) == "DarkTheme"

    private fun setAppbar() {
        binding.appBar.toolbar.apply {
            setTitle(R.string.add_event)
            setupUpNavigation()

            inflateMenu(R.menu.reminder_menu)
            // Address errors are otherwise set only when a field loses focus, so both fields are
            // checked again here. Saving needs a non-blank title and no error on either address
            // field.
            setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.action_add) {
                    showErrorForInvalidEmails(
                        binding.textInputAttendees,
                        binding.editTextAttendees.text.toString()
                    )
                    showErrorForInvalidEmails(
                        binding.textInputOptional,
                        binding.editTextOptionals.text.toString()
                    )
                    if (validateData() &&
                        binding.textInputAttendees.error.isNullOrEmpty() &&
                        binding.textInputOptional.error.isNullOrEmpty()
                    ) {
                        // Disabled before saving so a second tap can't insert the event twice
                        // while navigation is pending.
                        item.isEnabled = false
                        addEventToCalendar()
                        findNavController().navigateUp()
                    }
                }
                // Every item click is reported as handled.
                true
            }
        }
    }

    /**
     * Needs the menu that setAppbar inflates.
     */
    private fun setToolbarTexts(stringIdTitle: Int, stringIdButton: Int) {
        binding.appBar.toolbar.apply {
            title = getString(stringIdTitle)
            menu.findItem(R.id.action_add).title = getString(stringIdButton)
        }
    }

    /**
     * Builds the Events row from the form and view model and writes it. It then replaces reminders
     * and attendees under the row's id and requests a sync for the calendar's account.
     */
    private fun addEventToCalendar() {
        val cr = requireContext().contentResolver
        val values = ContentValues()

        // All-day events are stored at UTC midnight. The local year and day of year are read
        // before the zone switches, then written back in UTC with the clock at 0:00. The end moves
        // to the following day as an exclusive end, so a local event ending on the 5th stores
        // 00:00 UTC of the 6th.
        if (binding.switchAllDay.isChecked) {

            eventsViewModel.getDateStart().apply {
                val year = get(Calendar.YEAR)
                val dayOfYear = get(Calendar.DAY_OF_YEAR)
                timeZone = TimeZone.getTimeZone("UTC")
                set(Calendar.YEAR, year)
                set(Calendar.DAY_OF_YEAR, dayOfYear)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            eventsViewModel.getDateEnd().apply {
                val year = get(Calendar.YEAR)
                val dayOfYear = get(Calendar.DAY_OF_YEAR)
                timeZone = TimeZone.getTimeZone("UTC")
                set(Calendar.YEAR, year)
                set(Calendar.DAY_OF_YEAR, dayOfYear + 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        }
        // The owner account is the ORGANIZER; the sync request below is for the calendar's account.
        val calendarOwnerAccount = (binding.calendarsSpinner.selectedItem as MyCalendar).ownerAccount
        val calendarAccountType = getString(R.string.account_type)

        values.put(CalendarContract.Events.ORGANIZER, calendarOwnerAccount)
        values.put(CalendarContract.Events.TITLE, binding.editTextTitle.text.toString())
        // Uses the view model's color, or the calendar's color when none was chosen.
        values.put(CalendarContract.Events.EVENT_COLOR, getSelectedColorOrDefault())

        values.put(
            CalendarContract.Events.CALENDAR_ID,
            (binding.calendarsSpinner.selectedItem as MyCalendar).id
        )
        values.put(CalendarContract.Events.ALL_DAY, binding.switchAllDay.isChecked)
        values.put(CalendarContract.Events.DTSTART, eventsViewModel.getDateStart().timeInMillis)
        values.put(CalendarContract.Events.DTEND, eventsViewModel.getDateEnd().timeInMillis)
        // The device's default zone is stored for every event, including all-day ones.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        values.put(CalendarContract.Events.RRULE, eventsViewModel.mRrule.value)
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, true)
        values.put(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, binding.switchInviteOthers.isChecked)
        values.put(CalendarContract.Events.GUESTS_CAN_MODIFY, binding.switchModifyEvent.isChecked)
        values.put(CalendarContract.Events.EVENT_LOCATION, binding.editTextLocation.text.toString())
        values.put(CalendarContract.Events.DESCRIPTION, binding.editTextDescriptions.text.toString())
        // HAS_ALARM follows the adapter's list, which mirrors the view model's reminders.
        values.put(CalendarContract.Events.HAS_ALARM, remindersAdapter.isNotEmpty())
        // The spinner position indexes the privacy value array, so both must be in the same order.
        values.put(
            CalendarContract.Events.ACCESS_LEVEL,
            resources.getIntArray(R.array.add_event_privacy_values)[binding.spinnerPrivacyState.selectedItemPosition]
        )
        values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED)
        values.put(
            CalendarContract.Events.AVAILABILITY,
            mAvailabilityValues[binding.spinnerDisplayType.selectedItemPosition]
        )

        // On edit, every attendee and reminder of the event is deleted and re-inserted below from
        // the form, and a stored DURATION is cleared (a recurring event puts it again below).
        if (typeIsEdit()) {
            values.putNull(CalendarContract.Events.DURATION)
            deleteAllAttendeeAndReminder()
        }

        // Recurring events store DURATION instead of DTEND. It is computed from start and end
        // together with the all-day flag.
        if (!eventsViewModel.mRrule.value.isNullOrEmpty()) {
            val dateStart = eventsViewModel.getDateStart()
            val dateEnd = eventsViewModel.getDateEnd()

            values.put(
                CalendarContract.Events.DURATION,
                EventRecurrenceFormatter.computeDuration(
                    dateStart,
                    dateEnd,
                    binding.switchAllDay.isChecked
                )
            )

            values.remove(CalendarContract.Events.DTEND)
        }

        // Reminders and attendees need this id, so they are written only after the event row.
        val eventId: Long = insertOrUpdate(cr, values)

        val listOfAttendees = binding.editTextAttendees.text.toString()
        // METHOD is written as the ordinal of the reminder's method enum.
        eventsViewModel.mReminderItems.value?.forEach {
            with(ContentValues()) {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                put(CalendarContract.Reminders.METHOD, it.method.ordinal)
                put(CalendarContract.Reminders.MINUTES, it.minutes)
                cr.insert(CalendarContract.Reminders.CONTENT_URI, this)
            }
        }

        if (listOfAttendees.isNotEmpty()) {
            listOfAttendees.split(",").forEach { attender ->
                if (attender.isEmpty()) return@forEach
                with(ContentValues()) {
                    put(CalendarContract.Attendees.EVENT_ID, eventId)
                    put(CalendarContract.Attendees.ATTENDEE_EMAIL, attender.trim())
                    put(
                        CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
                        CalendarContract.Attendees.RELATIONSHIP_ATTENDEE
                    )
                    put(
                        CalendarContract.Attendees.ATTENDEE_TYPE,
                        CalendarContract.Attendees.TYPE_REQUIRED
                    )
                    cr.insert(CalendarContract.Attendees.CONTENT_URI, this)
                }
            }
        }

        // Same as the required attendees, but with TYPE_OPTIONAL.
        val stringOfOptionals = binding.editTextOptionals.text.toString()
        if (stringOfOptionals.isNotEmpty()) {
            stringOfOptionals.split(",").forEach { attender ->
                if (attender.isEmpty()) return@forEach
                with(ContentValues()) {
                    put(CalendarContract.Attendees.EVENT_ID, eventId)
                    put(CalendarContract.Attendees.ATTENDEE_EMAIL, attender.trim())
                    put(
                        CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
                        CalendarContract.Attendees.RELATIONSHIP_ATTENDEE
                    )
                    put(
                        CalendarContract.Attendees.ATTENDEE_TYPE,
                        CalendarContract.Attendees.TYPE_OPTIONAL
                    )
                    cr.insert(CalendarContract.Attendees.CONTENT_URI, this)
                }
            }
        }

        // Resources are written by name rather than email, matching how setAttendersText reads
        // them.
        val stringOfResources = binding.editTextResources.text.toString()
        if (stringOfResources.isNotEmpty()) {
            stringOfResources.split(",").forEach { attender ->
                if (attender.isEmpty()) return@forEach
                with(ContentValues()) {
                    put(CalendarContract.Attendees.EVENT_ID, eventId)
                    put(CalendarContract.Attendees.ATTENDEE_NAME, attender.trim())
                    put(
                        CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
                        CalendarContract.Attendees.RELATIONSHIP_ATTENDEE
                    )
                    put(
                        CalendarContract.Attendees.ATTENDEE_TYPE,
                        CalendarContract.Attendees.TYPE_RESOURCE
                    )
                    cr.insert(CalendarContract.Attendees.CONTENT_URI, this)
                }
            }
        }

        // The sync account pairs the calendar's account name with this app's account-type string.
        val account = Account((binding.calendarsSpinner.selectedItem as MyCalendar).accountName, calendarAccountType)

        DavUtils.requestSync(requireContext(), account)

        if (typeIsEdit()) {
            Toast.makeText(requireContext(), getString(R.string.event_edited), Toast.LENGTH_SHORT)
                .show()
            // with the navigateUp that follows, this leaves the event info screen too
            findNavController().popBackStack()
        }

    }

    /**
     * Deletes each attendee and reminder row of the edited event by its own id, using fresh
     * queries.
     */
    private fun deleteAllAttendeeAndReminder() {
        val cr = requireContext().contentResolver
        val listOfAttendees = attendersList()
        for (attender in listOfAttendees) {
            val attenderUri = ContentUris.withAppendedId(
                CalendarContract.Attendees.CONTENT_URI,
                attender.id
            )
            cr.delete(attenderUri, null, null)
        }

        val listOfReminder = CalendarProvider(requireContext()).getReminders(args.eventId).list
        for (reminder in listOfReminder) {
            val reminderUri = ContentUris.withAppendedId(
                CalendarContract.Reminders.CONTENT_URI,
                reminder.id
            )
            cr.delete(reminderUri, null, null)
        }
    }

    /**
     * On edit, the existing row is updated in place and its id returned; an
     * IllegalArgumentException from the update leads to one retry without DTEND. On insert, the
     * new id is the last path segment of the returned URI.
     */
    private fun insertOrUpdate(cr: ContentResolver, values: ContentValues): Long {
        val eventId = if (typeIsEdit()) {
            args.eventId.also {
                val eventUri =
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, args.eventId)
                try {
                    cr.update(eventUri, values, null, null)
                } catch (iae: IllegalArgumentException) {
                    values.remove(CalendarContract.Events.DTEND)
                    cr.update(eventUri, values, null, null)
                }
            }
        } else {
            cr.insert(CalendarContract.Events.CONTENT_URI, values)!!.lastPathSegment!!.toLong()
        }
        return eventId
    }

    private fun getSelectedColorOrDefault() =
        eventsViewModel.selectedColor.value ?: (binding.calendarsSpinner.selectedItem as MyCalendar).calendarColor

    /**
     * For a blank or whitespace-only title, sets an error and returns false. Any other title
     * returns true without touching the error.
     */
    private fun validateData() =
        if (binding.editTextTitle.text.toString().isBlank()) {
            binding.editTextTitle.error = getString(R.string.add_event_no_title)
            false
        } else true

    /**
     * Shows the optional-attendee input and switches its expander container to the second child.
     */
    private fun setOptionalsVisible() {
        binding.textViewOptionalTitle.visibility = View.VISIBLE
        binding.textInputOptional.visibility = View.VISIBLE
        binding.editTextOptionals.visibility = View.VISIBLE
        binding.recipientExpanderContainer.displayedChild = 1
    }

    /**
     * Shows the guest-permission switches; setGuestCan also calls this on edit.
     */
    private fun setGuestCanVisible() {
        binding.guestCanContainer.visibility = View.VISIBLE
        binding.guestCanExpanderContainer.displayedChild = 1
    }

    /**
     * These tags are shared by the show calls and the restore lookups in setupDatePicker. Changing
     * one tag breaks the lookup that sets the listeners again.
     */
    companion object {
        private const val START_DATE_PICKER_TAG = "START_DATE_PICKER_TAG"
        private const val END_DATE_PICKER_TAG = "END_DATE_PICKER_TAG"
        private const val START_TIME_PICKER_TAG = "START_TIME_PICKER_TAG"
        private const val END_TIME_PICKER_TAG = "END_TIME_PICKER_TAG"
    }
}
