/*
 * Hosts the quick response preference screen under a parent layout with its own toolbar.
 * onCreateView inflates the binding and links the toolbar to the navigation controller;
 * onViewCreated then puts the preferences fragment into the account_settings container through the
 * child fragment manager. The binding is not kept, so the toolbar is only set up during view
 * creation.
 */
package com.galnelia.persiancalendar.ui.preferences.alertsconfiguration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.FragmentAccountSettingsParentBinding

class QuickResponseParentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentAccountSettingsParentBinding =
            FragmentAccountSettingsParentBinding.inflate(inflater, container, false)
        setupAppbar(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showFragment(savedInstanceState)
    }

    private fun setupAppbar(binding: FragmentAccountSettingsParentBinding) {
        val navGraph = findNavController().graph
        // No drawer is attached, and the fallback returns false, so up presses with nowhere to go
        // in the graph do nothing more.
        val appBarConfiguration =
            AppBarConfiguration.Builder(navGraph).setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }.build()
        binding.appBar.toolbar.setupWithNavController(findNavController(), appBarConfiguration)
        // Runs after setupWithNavController, so this title overrides the label applied for the
        // current destination.
        binding.appBar.toolbar.setTitle(getString(R.string.quick_response_settings))
    }

    private fun showFragment(savedInstanceState: Bundle?) {
        // On recreation the child fragment manager restores its fragment itself, so replacing
        // again would throw away that restored state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.account_settings, QuickResponsePreferences()).commit()
        }
    }
}
