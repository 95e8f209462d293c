// Replaces com.alamkanak.weekview (5.x API as the app calls it): a day columns × hours grid with an adapter.
package com.alamkanak.weekview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.core.graphics.ColorUtils
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** What the view draws for one adapter item. */
class WeekViewEntity(
    val id: Long,
    val title: CharSequence,
    val startTime: Calendar,
    val endTime: Calendar,
    val color: Int,
    val isAllDay: Boolean,
)

/**
 * attrs reach only View: the stub reads none of its own XML attributes, so hour height, text size
 * and colors stay fixed, unlike the library's WeekView, which takes these from layout attributes.
 */
class WeekView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** Base of the app's adapter: it turns items into entities and receives the view's callbacks. */
    abstract class Adapter<T> {
        internal var weekView: WeekView? = null
        private var items: List<T> = emptyList()
        internal var entities: List<WeekViewEntity> = emptyList()
            private set

        fun submitList(list: List<T>) {
            items = list
            entities = list.map(::onCreateEntity)
            weekView?.invalidate()
        }

        abstract fun onCreateEntity(item: T): WeekViewEntity
        /** The days from startDate to endDate should be loaded and submitted. */
        open fun onLoadMore(startDate: Calendar, endDate: Calendar) {}
        open fun onRangeChanged(firstVisibleDate: Calendar, lastVisibleDate: Calendar) {}
        open fun onVerticalScrollPositionChanged(currentOffset: Float, distance: Float) {}
        open fun onEventClick(data: T, bounds: RectF) {}

        internal fun click(index: Int, bounds: RectF) = onEventClick(items[index], bounds)
    }

    private val metrics = resources.displayMetrics
    private val dp = metrics.density
    private val pad = 4 * dp
    private val hourHeight = 60 * dp
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, metrics)
        color = 0xFF616161.toInt()
    }
    private val eventPaint = TextPaint(textPaint)
    private val linePaint = Paint().apply { color = 0xFFE0E0E0.toInt(); strokeWidth = dp }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineHeight get() = textPaint.fontSpacing

    private var dateFormatter: (Calendar) -> String =
        { SimpleDateFormat("EEE M/d", Locale.getDefault()).format(it.time) }
    private var timeFormatter: (Int) -> String = { String.format(Locale.getDefault(), "%02d:00", it) }

    /** Left edge in days since 1970-01-01 (local dates), and the top edge of the hours in px. */
    private var days = LocalDate.now().toEpochDay().toFloat()
    private var top = 0f
    private val scroller = OverScroller(context)
    private var scrollerHorizontal = false
    private var horizontal: Boolean? = null
    private var reportedFirst: Long? = null
    private var fetched: LongRange? = null
    private val drawn = ArrayList<Pair<RectF, Int>>()

    var adapter: Adapter<*>? = null
        set(value) {
            field?.weekView = null
            field = value
            value?.weekView = this
            fetched = null
            reportedFirst = null
            notifyRange()
            invalidate()
        }

    var numberOfVisibleDays = 3
        set(value) {
            field = max(1, value)
            days = floor(days)
            reportedFirst = null
            notifyRange()
            invalidate()
        }

    /** A new Calendar on every call. */
    val firstVisibleDate: Calendar get() = calendarOf(floor(days).toLong())
    val lastVisibleDate: Calendar get() = calendarOf(floor(days).toLong() + numberOfVisibleDays - 1)
    val lastFullyVisibleHour: Int
        get() = (((top + height - headerHeight()) / hourHeight).toInt() - 1).coerceIn(0, 23)

    fun scrollToDateTime(dateTime: Calendar) {
        scroller.forceFinished(true)
        days = dayOf(dateTime).toFloat()
        top = dateTime[Calendar.HOUR_OF_DAY] * hourHeight
        clampTop()
        notifyRange()
        invalidate()
    }

    fun setDateFormatter(formatter: (Calendar) -> String) {
        dateFormatter = formatter
        invalidate()
    }

    fun setTimeFormatter(formatter: (Int) -> String) {
        timeFormatter = formatter
        invalidate()
    }

    private fun dayOf(c: Calendar) = LocalDate.of(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH]).toEpochDay()

    private fun calendarOf(day: Long): Calendar = LocalDate.ofEpochDay(day).let {
        Calendar.getInstance().apply { clear(); set(it.year, it.monthValue - 1, it.dayOfMonth) }
    }

    private fun timeColumnWidth() = (0..23).maxOf { textPaint.measureText(timeFormatter(it)) } + 2 * pad

    private fun dayWidth() = max(1f, (width - timeColumnWidth()) / numberOfVisibleDays)

    private fun allDayOf(day: Long): List<Int> {
        val start = calendarOf(day).timeInMillis
        val end = calendarOf(day + 1).timeInMillis
        val entities = adapter?.entities.orEmpty()
        return entities.indices.filter {
            val e = entities[it]
            e.isAllDay && e.startTime.timeInMillis < end && max(e.endTime.timeInMillis, e.startTime.timeInMillis + 1) > start
        }
    }

    private fun headerHeight(): Float {
        val first = floor(days).toLong()
        val lines = dateFormatter(calendarOf(first)).lines().size
        val allDayRows = (first..first + numberOfVisibleDays).maxOf { allDayOf(it).size }
        return lines * lineHeight + 2 * pad + allDayRows * (lineHeight + pad)
    }

    private fun maxTop() = max(0f, 24 * hourHeight - (height - headerHeight()))

    private fun clampTop() {
        if (height > 0) top = top.coerceIn(0f, maxTop())
    }

    private fun notifyRange() {
        val adapter = adapter ?: return
        val first = floor(days).toLong()
        if (first == reportedFirst) return
        reportedFirst = first
        adapter.onRangeChanged(firstVisibleDate, lastVisibleDate)
        val range = fetched
        if (range == null || first < range.first || first + numberOfVisibleDays - 1 > range.last) {
            val start = firstVisibleDate.apply { add(Calendar.MONTH, -1) }
            val end = lastVisibleDate.apply { add(Calendar.MONTH, 1) }
            fetched = dayOf(start)..dayOf(end)
            adapter.onLoadMore(start, end)
        }
    }

    override fun onDraw(canvas: Canvas) {
        clampTop()
        val timeWidth = timeColumnWidth()
        val header = headerHeight()
        val dayWidth = dayWidth()
        val first = floor(days).toLong()
        val shift = (days - first) * dayWidth
        val today = LocalDate.now().toEpochDay()
        val entities = adapter?.entities.orEmpty()
        drawn.clear()

        canvas.save()
        canvas.clipRect(timeWidth, header, width.toFloat(), height.toFloat())
        for (i in 0..numberOfVisibleDays) {
            val x = timeWidth + i * dayWidth - shift
            if (first + i == today) {
                fillPaint.color = 0x1A2196F3
                canvas.drawRect(x, header, x + dayWidth, height.toFloat(), fillPaint)
            }
            canvas.drawLine(x, header, x, height.toFloat(), linePaint)
        }
        for (h in 0..24) {
            val y = header + h * hourHeight - top
            canvas.drawLine(timeWidth, y, width.toFloat(), y, linePaint)
        }
        for (i in 0..numberOfVisibleDays) drawDay(canvas, entities, first + i, timeWidth + i * dayWidth - shift, header - top, dayWidth)
        canvas.restore()

        canvas.save()
        canvas.clipRect(0f, header, timeWidth, height.toFloat())
        for (h in 0..23) canvas.drawText(timeFormatter(h), pad, header + h * hourHeight - top + textPaint.textSize, textPaint)
        canvas.restore()

        canvas.save()
        canvas.clipRect(timeWidth, 0f, width.toFloat(), header)
        for (i in 0..numberOfVisibleDays) {
            val x = timeWidth + i * dayWidth - shift
            dateFormatter(calendarOf(first + i)).lines().forEachIndexed { n, line ->
                canvas.drawText(line, x + (dayWidth - textPaint.measureText(line)) / 2, pad + n * lineHeight + textPaint.textSize, textPaint)
            }
            var y = header - pad
            allDayOf(first + i).asReversed().forEach {
                drawEvent(canvas, RectF(x + dp, y - lineHeight, x + dayWidth - dp, y), entities[it], it)
                y -= lineHeight + pad
            }
        }
        canvas.drawLine(timeWidth, header, width.toFloat(), header, linePaint)
        canvas.restore()
    }

    /** Timed entities of one day; overlapping ones share the column side by side. */
    private fun drawDay(canvas: Canvas, entities: List<WeekViewEntity>, day: Long, x: Float, y0: Float, dayWidth: Float) {
        val start = calendarOf(day).timeInMillis
        val end = calendarOf(day + 1).timeInMillis
        val hour = 3_600_000f
        // (index, top, bottom) in px from midnight
        val segments = entities.indices.filter {
            val e = entities[it]
            !e.isAllDay && e.startTime.timeInMillis < end && e.endTime.timeInMillis > start
        }.map {
            val s = (max(entities[it].startTime.timeInMillis, start) - start) / hour * hourHeight
            val e = (min(entities[it].endTime.timeInMillis, end) - start) / hour * hourHeight
            Triple(it, s, max(e, s + hourHeight / 2))
        }.sortedBy { it.second }
        var i = 0
        while (i < segments.size) {
            var j = i
            var clusterEnd = segments[i].third
            while (j < segments.size && segments[j].second < clusterEnd) clusterEnd = max(clusterEnd, segments[j++].third)
            val columnEnds = ArrayList<Float>()
            val columns = (i until j).map { k ->
                val c = columnEnds.indexOfFirst { it <= segments[k].second }.let { if (it < 0) columnEnds.size.also { columnEnds.add(0f) } else it }
                columnEnds[c] = segments[k].third
                c
            }
            val w = dayWidth / columnEnds.size
            for (k in i until j) {
                val (index, s, e) = segments[k]
                val left = x + columns[k - i] * w
                drawEvent(canvas, RectF(left + dp, y0 + s + dp, left + w - dp, y0 + e - dp), entities[index], index)
            }
            i = j
        }
    }

    private fun drawEvent(canvas: Canvas, r: RectF, e: WeekViewEntity, index: Int) {
        fillPaint.color = if (e.color == 0) 0xFF2196F3.toInt() else e.color or 0xFF000000.toInt()
        canvas.drawRoundRect(r, 2 * dp, 2 * dp, fillPaint)
        eventPaint.color = if (ColorUtils.calculateLuminance(fillPaint.color) > 0.5) Color.BLACK else Color.WHITE
        val w = (r.width() - 2 * pad).toInt()
        if (w > 0 && e.title.isNotEmpty()) {
            val layout = StaticLayout.Builder.obtain(e.title, 0, e.title.length, eventPaint, w)
                .setMaxLines(max(1, ((r.height() - pad) / lineHeight).toInt()))
                .setEllipsize(TextUtils.TruncateAt.END).build()
            canvas.save()
            canvas.clipRect(r)
            canvas.translate(r.left + pad, r.top + pad / 2)
            layout.draw(canvas)
            canvas.restore()
        }
        drawn.add(r to index)
    }

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            scroller.forceFinished(true)
            horizontal = null
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (horizontal == null) {
                horizontal = abs(distanceX) > abs(distanceY)
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            if (horizontal == true) {
                days += distanceX / dayWidth()
                notifyRange()
            } else scrollVertically(distanceY)
            invalidate()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (horizontal == true)
                snapTo(if (velocityX < 0) floor(days) + numberOfVisibleDays else ceil(days) - numberOfVisibleDays)
            else {
                scrollerHorizontal = false
                scroller.fling(0, top.roundToInt(), 0, -velocityY.roundToInt(), 0, 0, 0, maxTop().roundToInt())
                postInvalidateOnAnimation()
            }
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val hit = drawn.lastOrNull { it.first.contains(e.x, e.y) } ?: return false
            adapter?.click(hit.second, RectF(hit.first))
            return true
        }
    })

    private fun scrollVertically(distance: Float) {
        val old = top
        top += distance
        clampTop()
        if (top != old) adapter?.onVerticalScrollPositionChanged(top, top - old)
    }

    private fun snapTo(day: Float) {
        val dayWidth = dayWidth()
        scrollerHorizontal = true
        scroller.startScroll((days * dayWidth).roundToInt(), 0, ((day - days) * dayWidth).roundToInt(), 0)
        postInvalidateOnAnimation()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = gestures.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP && horizontal == true && scroller.isFinished) snapTo(Math.round(days).toFloat())
        return handled
    }

    override fun computeScroll() {
        if (!scroller.computeScrollOffset()) return
        if (scrollerHorizontal) {
            days = if (scroller.isFinished) Math.round(scroller.currX / dayWidth()).toFloat() else scroller.currX / dayWidth()
            notifyRange()
        } else scrollVertically(scroller.currY - top)
        postInvalidateOnAnimation()
    }
}
