package com.galnelia.persiancalendar.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.helper.widget.Flow

/** Lays out the calendars of CalendarsView side by side. */
class CalendarsFlow(context: Context, attrs: AttributeSet? = null) : Flow(context, attrs)
