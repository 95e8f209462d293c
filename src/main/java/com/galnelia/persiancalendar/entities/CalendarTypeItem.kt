/*
 * Pairs a calendar type with a title that toString returns, so anything rendering it through
 * toString shows the title.
 */
package com.galnelia.persiancalendar.entities

import com.galnelia.persiancalendar.utils.CalendarType

data class CalendarTypeItem(val type: CalendarType, private val title: String) {
    override fun toString(): String {
        return title
    }
}
