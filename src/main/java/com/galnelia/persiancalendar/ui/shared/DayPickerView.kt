/*
 * A FrameLayout that adds nothing beyond a constructor usable from layout XML.
 */
package com.galnelia.persiancalendar.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class DayPickerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
