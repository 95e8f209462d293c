/*
 * Hosts the account settings screen: it inflates a layout with a toolbar and a container, links
 * the toolbar to the navigation controller, and places an AccountSettingsFragment in the container
 * with the account from the navigation argument. onCreateView must run first, because both later
 * steps read the binding it assigns.
 */
package com.galnelia.persiancalendar.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.FragmentAccountSettingsParentBinding

class AccountSettingsFragmentParent : Fragment() {
    /**
     * Read lazily from this fragment's arguments, and fromBundle throws if the account is missing
     * or null.
     */
    private val args: AccountSettingsFragmentParentArgs by navArgs()
    private lateinit var binding: FragmentAccountSettingsParentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentAccountSettingsParentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAppbar()
        showAccountSettingsFragment(savedInstanceState)
    }

    private fun setupAppbar() {
        val navController = findNavController()
        // Top-level destinations come from the whole graph and no drawer is attached. When
        // navigating up fails, the fallback listener returns false, so nothing more is done.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        val toolbar = binding.appBar.toolbar
        toolbar.setupWithNavController(navController, appBarConfiguration)
        // The settings_title string is used as a format pattern, with the account title filled in
        // as its argument.
        toolbar.title = String.format(
            getString(R.string.settings_title), getString(R.string.account_title)
        )
    }

    private fun showAccountSettingsFragment(savedInstanceState: Bundle?) {
        val settingsBundle = Bundle().also {
            // The child reads the account under "account_settings", not under the "account" key
            // that the navigation arguments use.
            it.putParcelable("account_settings", args.account)
        }
        val newPrefFragment = AccountSettingsFragment().also {
            it.arguments = settingsBundle
        }

        // On recreation the child fragment manager restores the earlier child, so the replace is
        // done only on first creation. This keeps that instance and its state instead of putting a
        // new one in its place.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.account_settings, newPrefFragment)
                .commit()
        }
    }
}
