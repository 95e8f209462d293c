/*
 * Fills one collection row with a color swatch, sync switch, title, optional description,
 * read-only marker and event and task badges, then wires the row and its overflow button to the
 * adapter's callbacks.
 */
package com.galnelia.persiancalendar.ui.sync.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import at.sybetra.davdroid.model.Collection
import com.galnelia.persiancalendar.databinding.ListItemAccountCaldavBinding

class CalendarViewHolder(
    private val binding: ListItemAccountCaldavBinding,
    private val onItemClick: (Collection) -> Unit,
    private val onActionOverFlowClick: (Collection, View) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bindTo(item: Collection) {
        // Falls back to a fixed color when the collection has none.
        binding.color.setBackgroundColor(item.color ?: (0xFF8BC34A.toInt()))
        binding.sync.isChecked = item.sync
        binding.title.text = item.title()

        // A null or blank description hides the view with GONE, so it takes no space.
        if (item.description.isNullOrBlank()) {
            binding.description.visibility = View.GONE
        } else {
            binding.description.text = item.description
            binding.description.visibility = View.VISIBLE
        }
        binding.readOnly.visibility = if (item.readOnly()) View.VISIBLE else View.GONE
        // The support flags are nullable; comparing with true treats null as unsupported.
        binding.events.visibility = if (item.supportsVEVENT == true) View.VISIBLE else View.GONE
        binding.tasks.visibility = if (item.supportsVTODO == true) View.VISIBLE else View.GONE
        itemView.setOnClickListener { onItemClick(item) }
        // The clicked view is passed along so the callback has the button itself.
        binding.actionOverflow.setOnClickListener { onActionOverFlowClick(item, it) }
    }
}
