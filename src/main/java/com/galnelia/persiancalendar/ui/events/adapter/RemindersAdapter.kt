/*
 * Binds each reminder to a row with a method spinner, a minutes spinner and a remove button,
 * writing each choice into the bound Reminder before calling the matching callback. The primary
 * constructor lets the owner handle each kind of change; the public one routes all three callbacks
 * to a single list callback. Nothing here notifies the adapter, so after changing items the owner
 * must do so itself.
 */
package com.galnelia.persiancalendar.ui.events.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.EditReminderItemBinding
import com.galnelia.persiancalendar.ui.events.utils.EventViewUtils
import me.everything.providers.android.calendar.Reminder

/**
 * Rows of a reminder's method and minutes, with a remove button. Edits change the Reminder in
 * place and are then reported. With the one-argument constructor every change, removals too, is
 * reported as the new list and the owner hands it back to [items].
 */
class RemindersAdapter(
    private val remove: (Reminder) -> Unit,
    private val onMethodChanged: () -> Unit,
    private val onMinutesChanged: () -> Unit,
    val items: MutableList<Reminder>
) : RecyclerView.Adapter<RemindersAdapter.ViewHolder>() {

    constructor(onItemsChanged: (List<Reminder>) -> Unit) : this(mutableListOf(), onItemsChanged)

    /**
     * The lambdas capture the same items list that becomes the items property, so they always see
     * its current contents. A removal reports items minus that reminder without touching items,
     * which stays unchanged until the owner hands the new list back.
     */
    private constructor(items: MutableList<Reminder>, onItemsChanged: (List<Reminder>) -> Unit) : this(
        { onItemsChanged(items - it) },
        { onItemsChanged(items.toList()) },
        { onItemsChanged(items.toList()) },
        items
    )

    fun isNotEmpty() = items.isNotEmpty()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        EditReminderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    class ViewHolder(val binding: EditReminderItemBinding) : RecyclerView.ViewHolder(binding.root)

    private fun ViewHolder.bind(reminder: Reminder) {
        val context = binding.root.context
        // The integer values are used as ordinals of Reminder.MethodType, so their order must
        // match that enum.
        val methods = context.resources.getIntArray(R.array.events_reminder_method_values)
            .map { Reminder.MethodType.values()[it] }
        binding.reminderMethodValue.setup(
            context.resources.getStringArray(R.array.events_reminder_method_labels).toList(),
            methods.indexOf(reminder.method).coerceAtLeast(0)
        ) {
            reminder.method = methods[it]
            onMethodChanged()
        }

        // The reminder's own minutes are added to the sorted offered values, so indexOf always
        // finds them. For example, offered 0, 10 and 30 with a reminder of 15 give 0, 10, 15, 30
        // and select index 2.
        val minutes = context.resources.getStringArray(R.array.reminder_minutes_values)
            .map { it.toInt() }.toSortedSet().apply { add(reminder.minutes) }.toList()
        binding.reminderMinutesValue.setup(
            minutes.map { EventViewUtils.constructReminderLabel(context, it, false) },
            minutes.indexOf(reminder.minutes)
        ) {
            reminder.minutes = minutes[it]
            onMinutesChanged()
        }

        binding.reminderRemove.setOnClickListener { remove(reminder) }
    }

    /** Reports a selection only when it differs from the bound or last chosen one. */
    private fun Spinner.setup(labels: List<CharSequence>, selected: Int, onSelected: (Int) -> Unit) {
        // A recycled holder still carries the listener for its previous reminder, so that listener
        // is removed before the adapter and selection change and cannot write into the wrong
        // Reminder.
        onItemSelectedListener = null
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, labels).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        setSelection(selected, false)
        // The spinner may report the initial selection after layout, and comparing against current
        // keeps that from counting as a change.
        var current = selected
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position != current) {
                    current = position
                    onSelected(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }
}
