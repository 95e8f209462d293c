// Replaces io.github.persiancalendar.praytimes.Clock: an hour and minute of the day.
package io.github.persiancalendar.praytimes

import java.util.Calendar

class Clock(val hour: Int, val minute: Int) {
    constructor(date: Calendar) : this(date[Calendar.HOUR_OF_DAY], date[Calendar.MINUTE])
}
