/*
 * Carries the month view's one navigation argument, a day count, to and from a Bundle or a
 * SavedStateHandle under the key "days_count". Reading from either source falls back to 30 when
 * the key is absent.
 */
package com.galnelia.persiancalendar.ui.calendar

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MonthCalendarViewFragmentArgs(
    val daysCount: Int = 30
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putInt("days_count", this@MonthCalendarViewFragmentArgs.daysCount)
    }

    fun toSavedStateHandle() = SavedStateHandle().apply {
        set("days_count", this@MonthCalendarViewFragmentArgs.daysCount)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MonthCalendarViewFragmentArgs {
            // Sets the class loader the Bundle uses for unparcelling before any value is read from
            // it.
            bundle.classLoader = MonthCalendarViewFragmentArgs::class.java.classLoader
            return MonthCalendarViewFragmentArgs(
                if (bundle.containsKey("days_count")) bundle.getInt("days_count") else 30
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) =
            MonthCalendarViewFragmentArgs(
                if (savedStateHandle.contains("days_count")) savedStateHandle.get<Int>("days_count")
                    ?: throw IllegalArgumentException("Argument \"days_count\" of type integer does not support null values")
                else 30
            )
    }
}
