/*
 * Feeds a paged list of collections into rows drawn by CalendarViewHolder, passing both click
 * callbacks to each holder when it is created. PagedListAdapter loads pages on demand and diffs
 * them with DIFF_CALLBACK, matching rows by collection id.
 */
package com.galnelia.persiancalendar.ui.sync.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import at.sybetra.davdroid.model.Collection
import com.galnelia.persiancalendar.databinding.ListItemAccountCaldavBinding

class CalendarAdapter(
    private val onItemClick: (Collection) -> Unit,
    private val onActionOverFlowClick: (Collection, View) -> Unit
) : PagedListAdapter<Collection, CalendarViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        val binding = ListItemAccountCaldavBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CalendarViewHolder(binding, onItemClick, onActionOverFlowClick)
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        // getItem can return null for a position whose page is not loaded yet; such a holder is
        // left unbound until the data arrives.
        getItem(position)?.let { holder.bindTo(it) }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Collection>() {
            override fun areItemsTheSame(oldItem: Collection, newItem: Collection): Boolean {
                // Equal ids mean the same row, so an edited collection is updated in place.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Collection, newItem: Collection): Boolean {
                // Any field difference in the Collection causes a rebind.
                return oldItem == newItem
            }
        }
    }
}
