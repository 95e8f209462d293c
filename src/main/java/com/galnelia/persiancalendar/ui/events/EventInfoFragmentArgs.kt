/*
 * Reads the event info screen's three Long arguments from a navigation Bundle. A missing key
 * yields -1, matching the constructor defaults, so callers test for -1 rather than null.
 */
package com.galnelia.persiancalendar.ui.events

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * startDate and endDate are the tapped instance's times; the uid deep link passes none of the
 * three, so each has a default.
 */
data class EventInfoFragmentArgs(
    val eventId: Long = -1L,
    val startDate: Long = -1L,
    val endDate: Long = -1L
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EventInfoFragmentArgs(
            bundle.getLong("eventId", -1L),
            bundle.getLong("startDate", -1L),
            bundle.getLong("endDate", -1L)
        )
    }
}
