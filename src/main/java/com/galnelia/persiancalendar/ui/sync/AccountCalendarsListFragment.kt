/*
 * Lists the calendar collections of one sync account and lets the user toggle their sync, change
 * force-read-only, inspect or delete them, and sync, rename, configure or remove the account. The
 * account comes from the navigation arguments or, failing that, from the first account of a fixed
 * type. accountModel is built from that account, and calendarsModel wraps accountModel and is
 * initialized only once accountModel publishes a CalDav service. Pull-to-refresh and the Sync menu
 * item call refresh and set shouldSync; when isRefreshing later turns false, the fragment requests
 * a sync and clears the flag. Sync state changes and account removal post shouldRefreshCalendars
 * to a view model shared across the activity.
 */
package com.galnelia.persiancalendar.ui.sync

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import at.sybetra.davdroid.DavUtils
import at.sybetra.davdroid.log.Logger
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.FragmentAccountCalendarsBinding
import com.galnelia.persiancalendar.ui.account.RenameAccountFragment
import com.galnelia.persiancalendar.ui.sync.adapter.CalendarAdapter
import com.galnelia.persiancalendar.ui.sync.dialog.CollectionInfoFragment
import com.galnelia.persiancalendar.ui.sync.dialog.DeleteCollectionFragment
import com.galnelia.persiancalendar.ui.sync.viewmodel.AccountCalendarViewModel
import com.galnelia.persiancalendar.ui.sync.viewmodel.AccountViewModel
import com.galnelia.persiancalendar.utils.SelectCalendarsViewModel
import com.galnelia.persiancalendar.utils.setupUpNavigation
import com.galnelia.persiancalendar.utils.showEnableSystemSyncDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import java.util.logging.Level

class AccountCalendarsListFragment : Fragment() {

    private lateinit var binding: FragmentAccountCalendarsBinding
    private val args: AccountCalendarsListFragmentArgs by navArgs()

    /**
     * Created lazily on first access, which comes only after the null-account check in
     * onViewCreated, so the !! is reached only when a default account exists.
     */
    internal val accountModel: AccountViewModel by viewModels {
        AccountViewModel.Factory(
            requireActivity().application,
            args.mAccount ?: getDefaultAccount()!!,
        )
    }
    /**
     * A custom factory is needed because the model takes accountModel as a constructor argument;
     * the cast is unchecked and assumes only AccountCalendarViewModel is requested.
     */
    private val calendarsModel: AccountCalendarViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AccountCalendarViewModel(
                    requireActivity().application,
                    accountModel
                ) as T
            }
        }
    }
    /**
     * Scoped to the activity, so values posted here reach other fragments of the same activity.
     */
    private val selectCalendarsViewModel: SelectCalendarsViewModel by activityViewModels()

    /**
     * Takes the first account of this type, or null when there is none; then the screen goes back
     * in onViewCreated before the view models are made.
     */
    private fun getDefaultAccount(): Account? {
        val manager = AccountManager.get(requireContext())
        // Returns the first match in the order AccountManager lists accounts; any further accounts
        // of the same type are ignored.
        return manager.accounts.find {
            it.type == "com.arissystem.touca.calendar"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentAccountCalendarsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaves the screen before setAppbar first touches accountModel, whose factory would
        // otherwise be handed a null account.
        if (args.mAccount == null && getDefaultAccount() == null) {
            findNavController().popBackStack()
            return
        }
        setAppbar()

        // calendarsModel is not initialized until we get a reference to the CalDavService object
        accountModel.calDavService.observe(viewLifecycleOwner) { service ->
            if (service != null) {
                // Runs on every non-null service emission, so initialize is called again if the
                // service is published again.
                calendarsModel.initialize(service)
            }
        }

        showEnableSystemSyncDialog(requireActivity())

        // Example: after a swipe, refresh makes isRefreshing go true and then false; on the false
        // emission with shouldSync true, syncAccount runs and resets shouldSync to false, so one
        // swipe gives one sync request.
        calendarsModel.isRefreshing.observe(viewLifecycleOwner) { isRefreshing ->
            val sync = calendarsModel.shouldSync.value
            binding.swipeRefresh.isRefreshing = isRefreshing
            if (sync == true) {
                if (!isRefreshing) {
                    syncAccount()
                }
            }
        }

        // invalidate menu when the writable collections state changes
        calendarsModel.hasWriteableCollections.observe(viewLifecycleOwner) {
            requireActivity().invalidateOptionsMenu()
        }

        // Colours the refresh spinner with each distinct collection colour, using one fixed colour
        // when no collection has a colour set.
        calendarsModel.collections.observe(viewLifecycleOwner) { collections ->
            val colors = (collections.orEmpty().filterNotNull().mapNotNull { it.color }.distinct()
                .ifEmpty { listOf(0xFF8BC34A.toInt()) }).toIntArray()
            binding.swipeRefresh.setColorSchemeColors(*colors)
        }

        // Setting shouldSync alongside the refresh lets the isRefreshing observer above turn the
        // finished refresh into a sync request.
        binding.swipeRefresh.setOnRefreshListener {
            calendarsModel.refresh()
            calendarsModel.shouldSync.postValue(true)
        }

        // Both sync LiveData share this observer, which rereads both values, so the spinner shows
        // while either one is true. Only when neither is true does it stop the spinner and ask
        // other screens to reload their calendars.
        val syncStateObserver = Observer<Boolean> {
            val syncActive = calendarsModel.isSyncActive.value
            val syncPending = calendarsModel.isSyncPending.value
            if (syncActive == true) {
                binding.swipeRefresh.isRefreshing = true
            } else if (syncPending == true) {
                binding.swipeRefresh.isRefreshing = true
            } else {
                binding.swipeRefresh.isRefreshing = false
                selectCalendarsViewModel.shouldRefreshCalendars.postValue(true)
            }
        }
        calendarsModel.isSyncPending.observe(viewLifecycleOwner, syncStateObserver)
        calendarsModel.isSyncActive.observe(viewLifecycleOwner, syncStateObserver)

        // Tapping a row flips that collection's sync flag and then requests a sync, which
        // syncAccount skips when a calendar sync is already active.
        val adapter = CalendarAdapter(
            onItemClick = {
                accountModel.toggleSync(it)
                syncAccount()
            },
            onActionOverFlowClick = { collection, view ->
                val popup = PopupMenu(requireContext(), view, Gravity.END)
                popup.inflate(R.menu.account_collection_operations)

                val forceReadOnlyItem = popup.menu.findItem(R.id.force_read_only)
                when {
                    collection.type == "WEBCAL" ->
                        // webcal does not support force-read-only
                        forceReadOnlyItem.isVisible = false

                    collection.privWriteContent ->
                        // read-write collection, display "force read-only" state in menu item
                        forceReadOnlyItem.isChecked = collection.forceReadOnly

                    else ->
                        // read-only collection, do not display "force read-only" menu item
                        forceReadOnlyItem.isVisible = false
                }

                val deleteCollectionItem = popup.menu.findItem(R.id.delete_collection)
                deleteCollectionItem.isVisible = collection.privUnbind

                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.properties -> {
                            // show collection properties
                            CollectionInfoFragment.newInstance(collection.id).show(parentFragmentManager, null)
                        }
                        // Toggles the stored flag; the menu is rebuilt on every overflow click, so
                        // its checked state is read again from collection.forceReadOnly the next
                        // time it opens.
                        R.id.force_read_only -> accountModel.toggleReadOnly(collection)
                        R.id.delete_collection -> {
                            DeleteCollectionFragment.newInstance(accountModel.account, collection.id).show(parentFragmentManager, null)
                        }
                    }
                    // Every click is reported as handled, including ids not matched above.
                    true
                }
                popup.show()
            },
        )
        binding.list.layoutManager = LinearLayoutManager(requireActivity())
        binding.list.adapter = adapter
        binding.list.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL,
            ),
        )
        // A second observer of the same collections LiveData; it swaps the list for the empty view
        // whenever no collection is left.
        calendarsModel.collections.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            if (it.isEmpty()) {
                binding.list.visibility = View.GONE
                binding.empty.visibility = View.VISIBLE
            } else {
                binding.list.visibility = View.VISIBLE
                binding.empty.visibility = View.GONE
            }
        }
        binding.noCollections.setText(R.string.account_no_calendars)
    }

    /**
     * Titles the toolbar with the account name and wires its menu. Sync refreshes and sets
     * shouldSync so that a sync follows the refresh, while Refresh list only reloads the
     * collections without syncing.
     */
    private fun setAppbar() {
        val appbar = binding.appBar.toolbar
        appbar.title = accountModel.account.name
        appbar.setupUpNavigation()
        appbar.inflateMenu(R.menu.account_calendars_list)
        appbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_delete_account -> deleteAccount(it)
                R.id.action_account_settings -> openAccountSettings()
                R.id.action_rename_account -> renameAccount()
                R.id.action_sync -> {
                    calendarsModel.refresh()
                    calendarsModel.shouldSync.postValue(true)
                }

                R.id.action_refresh_list -> {
                    calendarsModel.refresh()
                }
            }
            true
        }
    }

    /**
     * Requests a sync of the account unless a calendar sync is already active. In that case
     * shouldSync stays true, so the next isRefreshing false emission calls this method again.
     */
    fun syncAccount() {
        if (isSyncing()) {
            return
        }
        DavUtils.requestSync(requireContext(), accountModel.account)
        Snackbar.make(requireView(), R.string.account_synchronizing_now, Snackbar.LENGTH_LONG)
            .show()
        calendarsModel.shouldSync.postValue(false)
    }

    private fun openAccountSettings() {
        findNavController().navigate(
            AccountCalendarsListFragmentDirections
                .actionAccountCalendarsToAccountSettingsFragmentParent(
                    account = accountModel.account,
                )
        )
    }

    private fun renameAccount() {
        RenameAccountFragment.newInstance(accountModel.account).show(parentFragmentManager, null)
    }

    /**
     * Asks for confirmation and calls the private deleteAccount overload only on the positive
     * button; the menu item passed in is not read.
     */
    fun deleteAccount(menuItem: MenuItem) {
        MaterialAlertDialogBuilder(requireActivity())
            .setIcon(R.drawable.ic_error_dark)
            .setTitle(R.string.account_delete_confirmation_title)
            .setMessage(R.string.account_delete_confirmation_text)
            .setNegativeButton(android.R.string.no, null)
            .setPositiveButton(android.R.string.yes) { _, _ ->
                deleteAccount()
            }.show()
    }

    /**
     * Refuses while a calendar sync is active and offers a Try again action that reruns this same
     * check; otherwise it removes the account through AccountManager and leaves the screen once
     * removal reports success. Reading the result inside the callback can throw when removal fails
     * or is cancelled; that is logged instead of crashing.
     */
    private fun deleteAccount() {
        if (isSyncing()) {
            Snackbar.make(requireView(), R.string.delete_while_syncing_error, Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.try_again)) {
                    deleteAccount()
                }.show()
            return
        }
        val manager = AccountManager.get(requireContext())

        // From API 22 the variant taking an Activity is used, and its result is a Bundle holding
        // KEY_BOOLEAN_RESULT; older versions use the variant whose result is a plain Boolean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            manager.removeAccount(
                accountModel.account,
                requireActivity(),
                {
                    try {
                        if (it.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) {
                            // Navigation is posted to the main looper so that it runs on the UI
                            // thread.
                            Handler(Looper.getMainLooper()).post {
                                findNavController().navigateUp()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.log.log(Level.SEVERE, "Couldn't remove account", e)
                    }
                },
                null,
            )
        } else {
            manager.removeAccount(
                accountModel.account,
                {
                    try {
                        if (it.result) {
                            Handler(Looper.getMainLooper()).post {
                                findNavController().navigateUp()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.log.log(Level.SEVERE, "Couldn't remove account", e)
                    }
                },
                null,
            )
        }
        selectCalendarsViewModel.shouldRefreshCalendars.postValue(true)
    }

    /**
     * Checks only the calendar provider authority and counts only ACTIVE as syncing, so a pending
     * sync blocks neither a new sync request nor account deletion.
     */
    private fun isSyncing(): Boolean {
        return DavUtils.accountSyncStatus(
            requireContext(), mutableListOf<String>(CalendarContract.AUTHORITY), accountModel.account
        ) == DavUtils.SyncStatus.ACTIVE
    }

}
