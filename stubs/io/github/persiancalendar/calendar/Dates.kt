// Replaces io.github.persiancalendar.calendar: Gregorian, Persian (33-year arithmetic) and tabular Islamic dates over Julian day numbers.
package io.github.persiancalendar.calendar

import kotlin.math.ceil

/** month is 1-based. */
abstract class AbstractDate(val year: Int, val month: Int, val dayOfMonth: Int) {
    abstract fun toJdn(): Long
}

class CivilDate private constructor(ymd: IntArray) : AbstractDate(ymd[0], ymd[1], ymd[2]) {
    constructor(year: Int, month: Int, dayOfMonth: Int) : this(intArrayOf(year, month, dayOfMonth))
    constructor(jdn: Long) : this(fromJdn(jdn))

    override fun toJdn() = toJdn(year, month, dayOfMonth)

    private companion object {
        fun toJdn(y: Int, m: Int, d: Int): Long {
            val a = (14 - m) / 12
            val yy = y + 4800L - a
            val mm = m + 12 * a - 3
            return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045
        }

        fun fromJdn(jdn: Long): IntArray {
            val a = jdn + 32044
            val b = (4 * a + 3) / 146097
            val c = a - 146097 * b / 4
            val d = (4 * c + 3) / 1461
            val e = c - 1461 * d / 4
            val m = (5 * e + 2) / 153
            return intArrayOf((100 * b + d - 4800 + m / 10).toInt(), (m + 3 - 12 * (m / 10)).toInt(), (e - (153 * m + 2) / 5 + 1).toInt())
        }
    }
}

/** Solar hijri; leap years by (25y + 11) mod 33 < 8, which matches the official calendar for 1178-1633. */
class PersianDate private constructor(ymd: IntArray) : AbstractDate(ymd[0], ymd[1], ymd[2]) {
    constructor(year: Int, month: Int, dayOfMonth: Int) : this(intArrayOf(year, month, dayOfMonth))
    constructor(jdn: Long) : this(fromJdn(jdn))

    override fun toJdn() = toJdn(year, month, dayOfMonth)

    private companion object {
        const val EPOCH = 1948320L

        fun toJdn(y: Int, m: Int, d: Int): Long = EPOCH - 1 + 365L * (y - 1) + Math.floorDiv(8L * y + 21, 33L) +
            (if (m <= 7) 31 * (m - 1) else 30 * (m - 1) + 6) + d

        fun fromJdn(jdn: Long): IntArray {
            var y = (Math.floorDiv(33 * (jdn - EPOCH) + 3, 12053L) + 1).toInt()
            while (toJdn(y + 1, 1, 1) <= jdn) y++
            while (toJdn(y, 1, 1) > jdn) y--
            val dayOfYear = (jdn - toJdn(y, 1, 1)).toInt()
            val m = if (dayOfYear < 186) dayOfYear / 31 + 1 else (dayOfYear - 6) / 30 + 1
            return intArrayOf(y, m, (jdn - toJdn(y, m, 1) + 1).toInt())
        }
    }
}

/** Arithmetic (tabular, civil epoch) Islamic calendar. */
class IslamicDate private constructor(ymd: IntArray) : AbstractDate(ymd[0], ymd[1], ymd[2]) {
    constructor(year: Int, month: Int, dayOfMonth: Int) : this(intArrayOf(year, month, dayOfMonth))
    constructor(jdn: Long) : this(fromJdn(jdn))

    override fun toJdn() = toJdn(year, month, dayOfMonth)

    private companion object {
        const val EPOCH = 1948440L

        fun toJdn(y: Int, m: Int, d: Int): Long =
            d + ceil(29.5 * (m - 1)).toLong() + (y - 1) * 354L + Math.floorDiv(3L + 11 * y, 30L) + EPOCH - 1

        fun fromJdn(jdn: Long): IntArray {
            val y = Math.floorDiv(30 * (jdn - EPOCH) + 10646, 10631L).toInt()
            val m = minOf(12, ceil((jdn - (29 + toJdn(y, 1, 1))) / 29.5).toInt() + 1)
            return intArrayOf(y, m, (jdn - toJdn(y, m, 1) + 1).toInt())
        }
    }
}
