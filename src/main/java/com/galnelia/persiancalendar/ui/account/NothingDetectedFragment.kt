/*
 * Shows a fixed screen from its layout, with the toolbar given up navigation and the login title.
 * It holds no state and reads no arguments.
 */
package com.galnelia.persiancalendar.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.utils.setupUpNavigation

/** Shown when detection found neither a CalDAV nor a CardDAV service (wrong login, or no server). */
class NothingDetectedFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_nothing_detected, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupUpNavigation(toolbar)
        // The title is set on this toolbar directly, not through an action bar.
        toolbar.setTitle(R.string.login_title)
    }
}
