/*
 * Shows a grid of round colour swatches: the calendar's own colour first, then the offered
 * colours, with the chosen one ringed. All inputs travel in the arguments Bundle set by
 * newInstance, so the dialog must be created through it. The callback set by
 * setOnColorSelectedListener receives the tapped colour and the dialog then closes. It builds on
 * the platform's deprecated android.app.DialogFragment, which is why deprecation warnings are
 * suppressed for the whole file.
 */
@file:Suppress("DEPRECATION")

package com.galnelia.persiancalendar.ui.events.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import com.galnelia.persiancalendar.R

/**
 * Round swatches of the calendar's colour followed by the offered colours; the selected one is
 * ringed. A tap reports the colour and closes the dialog.
 */
class EventColorPickerDialog : DialogFragment() {
    private var listener: ((Int) -> Unit)? = null

    fun setOnColorSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        val selected = args.getInt(SELECTED_COLOR)
        val calendarColor = args.getInt(CALENDAR_COLOR)
        // Each swatch is 48 dp in pixels; at density 2.0 that is 96 px. The padding is 24 px, the
        // margins 12 px and the ring 9 px, because the integer division drops the fraction.
        val size = (48 * resources.displayMetrics.density).toInt()
        val grid = GridLayout(activity).apply {
            // Tablets get 8 columns and other devices 4.
            columnCount = if (args.getBoolean(IS_TABLET)) 8 else 4
            setPadding(size / 4, size / 4, size / 4, size / 4)
        }
        (intArrayOf(calendarColor) + args.getIntArray(COLORS)!!).forEach { color ->
            grid.addView(View(activity).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                    // A selected value of 0 means nothing has been picked, so the calendar colour
                    // is ringed then. A colour that equals the calendar colour is ringed in both
                    // places.
                    if (color == selected || (selected == 0 && color == calendarColor))
                        setStroke(size / 10, Color.DKGRAY)
                }
                // With no listener set, a tap only closes the dialog.
                setOnClickListener {
                    listener?.invoke(color)
                    dismiss()
                }
            }, GridLayout.LayoutParams().apply {
                width = size
                height = size
                setMargins(size / 8, size / 8, size / 8, size / 8)
            })
        }
        return AlertDialog.Builder(activity).setTitle(R.string.events_color_picker_title)
            .setView(grid).create()
    }

    companion object {
        private const val COLORS = "colors"
        private const val SELECTED_COLOR = "selected_color"
        private const val CALENDAR_COLOR = "calendar_color"
        private const val IS_TABLET = "is_tablet"

        /**
         * colors must be non-null because onCreateDialog reads it with !!.
         */
        fun newInstance(colors: IntArray, selectedColor: Int, calendarColor: Int, isTablet: Boolean) =
            EventColorPickerDialog().apply {
                arguments = Bundle().apply {
                    putIntArray(COLORS, colors)
                    putInt(SELECTED_COLOR, selectedColor)
                    putInt(CALENDAR_COLOR, calendarColor)
                    putBoolean(IS_TABLET, isTablet)
                }
            }
    }
}
