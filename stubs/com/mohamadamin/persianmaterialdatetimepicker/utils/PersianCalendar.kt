// Replaces com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar: a GregorianCalendar that also reads as a Persian date.
package com.mohamadamin.persianmaterialdatetimepicker.utils

import io.github.persiancalendar.calendar.CivilDate
import io.github.persiancalendar.calendar.PersianDate
import java.util.GregorianCalendar

class PersianCalendar : GregorianCalendar() {
    private val persian get() = PersianDate(CivilDate(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH)).toJdn())
    val persianYear: Int get() = persian.year
    /** 0-based, as the date picker takes it. */
    val persianMonth: Int get() = persian.month - 1
    val persianDay: Int get() = persian.dayOfMonth
}
