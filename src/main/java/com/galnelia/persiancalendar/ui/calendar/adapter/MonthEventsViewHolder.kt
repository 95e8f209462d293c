package com.galnelia.persiancalendar.ui.calendar.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnelia.persiancalendar.R
import com.google.android.material.card.MaterialCardView

/**
 * Finds an event row's title text, time text and card once at creation, so each later bind reuses
 * them instead of searching the view tree again.
 */
class MonthEventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val eventTitle: TextView = itemView.findViewById(R.id.text_event_title)
    val eventDateTime: TextView = itemView.findViewById(R.id.text_event_datetime)
    val itemParent: MaterialCardView = itemView.findViewById(R.id.item_event_parent)
}
