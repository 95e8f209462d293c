/*
 * Reads the add-event screen's two arguments from a navigation Bundle, and a missing key falls
 * back to -1, just as the constructor defaults do.
 */
package com.galnelia.persiancalendar.ui.events

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * An eventId of -1 adds a new event; jdn -1 starts it today.
 */
data class AddEventFragmentArgs(
    val jdn: Long = -1L,
    val eventId: Long = -1L
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            AddEventFragmentArgs(bundle.getLong("jdn", -1L), bundle.getLong("eventId", -1L))
    }
}
