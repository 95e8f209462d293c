/*
 * Shows the screen that lists this app's sync accounts. The view model supplies the account list
 * and the network state as LiveData, and onViewCreated observes both to switch between the list,
 * the empty view and the offline notice. The binding is inflated in onCreateView and must exist
 * before onViewCreated runs setAppbar and the observers. Tapping an account opens its calendars.
 * The toolbar menu either opens the login screen or requests a sync for every account of the app's
 * account type.
 */
package com.galnelia.persiancalendar.ui.sync

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import at.sybetra.davdroid.DavUtils
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.FragmentAccountsBinding
import com.galnelia.persiancalendar.ui.sync.adapter.AccountAdapter
import com.galnelia.persiancalendar.ui.sync.viewmodel.AccountsListViewModel
import com.galnelia.persiancalendar.utils.SelectCalendarsViewModel
import com.galnelia.persiancalendar.utils.calDavXLoggedIn
import com.galnelia.persiancalendar.utils.setupUpNavigation

class AccountsFragment : Fragment() {

    /**
     * Scoped to this fragment, whereas selectCalendarsViewModel is scoped to the host activity, so
     * other fragments of the same activity share that instance.
     */
    private val model by viewModels<AccountsListViewModel>()
    private val selectCalendarsViewModel by activityViewModels<SelectCalendarsViewModel>()

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentAccountsBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = FragmentAccountsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAppbar()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // callback never touches a stale binding.
        model.networkAvailable.observe(viewLifecycleOwner) { networkAvailable ->
            binding.noNetworkInfo.visibility = if (networkAvailable) View.GONE else View.VISIBLE
        }

        val context = requireActivity()
        // The first callback receives an account and opens that account's calendars screen. The
        // second is a method reference that lets the adapter post a value to the shared refresh
        // LiveData from any thread.
        val adapter = AccountAdapter(
            context, { findNavController().navigate(
                AccountsFragmentDirections.actionCaldavToAccountCalendars(it)) },
            selectCalendarsViewModel.shouldRefreshCalendars::postValue
        )
        binding.list.also {
            it.layoutManager = LinearLayoutManager(requireActivity())
            it.adapter = adapter
            it.addItemDecoration(
                DividerItemDecoration(it.context, (it.layoutManager as LinearLayoutManager).orientation)
            )
        }

        // An empty list swaps the RecyclerView for the empty-state view. The list is still
        // submitted so the adapter's contents stay in step with the model.
        model.accounts.observe(viewLifecycleOwner) {
            if (it.isEmpty()) {
                binding.list.visibility = View.GONE
                binding.empty.visibility = View.VISIBLE
            } else {
                binding.list.visibility = View.VISIBLE
                binding.empty.visibility = View.GONE
            }
            adapter.submitList(it)
            requireActivity().invalidateOptionsMenu()
        }
    }

    private fun setAppbar() = binding.appBar.toolbar.also {
        it.setTitle(R.string.account_title)
        it.setupUpNavigation()

        it.inflateMenu(R.menu.accounts_menu)
        // Adding an account is offered only when calDavXLoggedIn returns false, and this is
        // checked once, when the toolbar is set up.
        it.menu.findItem(R.id.item_add_account).let { item ->
            item.isVisible = !calDavXLoggedIn(requireContext())
        }
        it.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.item_add_account) {
                addAccount()
            } else if (item.itemId == R.id.item_sync) {
                syncAllAccounts()
            }
            // Returning true marks every menu click as handled, including items matching neither
            // id.
            true
        }
    }

    private fun addAccount() = findNavController().navigate(
        AccountsFragmentDirections.actionCaldavToLoginFragment()
    )

    private fun syncAllAccounts() = allAccounts().forEach {
        DavUtils.requestSync(requireContext(), it)
    }

    /**
     * Fetches accounts of the type named by the account_type string resource; an empty array makes
     * syncAllAccounts do nothing.
     */
    private fun allAccounts(): Array<Account> = AccountManager.get(
        requireContext()
    ).getAccountsByType(getString(R.string.account_type))
}
