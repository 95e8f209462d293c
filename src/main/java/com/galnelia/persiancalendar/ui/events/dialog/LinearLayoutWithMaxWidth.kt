/*
 * Subclasses LinearLayout with the two-argument constructor that XML inflation calls.
 */
package com.galnelia.persiancalendar.ui.events.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class LinearLayoutWithMaxWidth(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
