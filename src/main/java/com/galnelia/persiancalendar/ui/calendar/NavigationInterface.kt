/*
 * Declares two host calls: tying a toolbar to a drawer for a lifecycle owner, and restarting the
 * activity.
 */
package com.galnelia.persiancalendar.ui.calendar

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner

interface NavigationInterface {
    fun setupToolbarWithDrawer(
        viewLifecycleOwner: LifecycleOwner,
        toolbar: Toolbar,
    )

    fun restartActivity()
}
