/*
 * Finishes adding a server account after detection. The user confirms a name, prefilled with the
 * login's user name, and createAccount does the work off the main thread. The account is
 * registered with AccountManager first. Only if that succeeds are its detected services, home sets
 * and collections written in one transaction, a sync interval set and a sync requested. The screen
 * then returns to the account list, or reports that the name is taken.
 */
package com.galnelia.persiancalendar.ui.account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import at.sybetra.davdroid.DavUtils
import at.sybetra.davdroid.model.AppDatabase
import at.sybetra.davdroid.model.HomeSet
import at.sybetra.davdroid.model.Service
import at.sybetra.davdroid.settings.AccountSettings
import at.sybetra.davdroid.setup.DavResourceFinder
import at.sybetra.davdroid.setup.LoginModel
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.FragmentLoginAccountDetailsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Last login step: names the account (the e-mail by default), then creates it with the services,
 * home sets and collections that detection found, and goes to the accounts list.
 */
class AccountDetailsFragment : Fragment() {
    private lateinit var binding: FragmentLoginAccountDetailsBinding
    /**
     * Read from the arguments once, on first use; the login model must have been passed under
     * loginmodel.
     */
    private val loginModel by lazy { requireArguments().getSerializable("loginmodel") as LoginModel }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginAccountDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefilled only on first creation, so a name the user edited survives a configuration
        // change.
        if (savedInstanceState == null) binding.accountName.setText(loginModel.credentials?.userName)
        binding.createAccount.setOnClickListener { createAccount() }
    }

    private fun createAccount() {
        val name = binding.accountName.text.toString().trim()
        if (name.isEmpty()) {
            binding.accounNameParent.error = getString(R.string.accounts_name_required)
            return
        }
        binding.accounNameParent.error = null
        // The button stays disabled while the work runs, so a second tap can't start a second
        // creation.
        binding.createAccount.isEnabled = false
        binding.createAccountProgress.visibility = View.VISIBLE
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            // The view lifecycle scope resumes on the main thread. If the view is destroyed first,
            // the coroutine is cancelled and nothing below runs.
            val created = withContext(Dispatchers.IO) { createAccount(context, name) }
            binding.createAccountProgress.visibility = View.GONE
            binding.createAccount.isEnabled = true
            if (!created) {
                binding.accounNameParent.error = getString(R.string.accounts_name_taken)
                return@launch
            }
            val navController = findNavController()
            // Returns to the account list if it is on the back stack. Otherwise it opens the list
            // and pops the login screen and everything above it.
            if (!navController.popBackStack(R.id.caldav, false))
                navController.navigate(R.id.caldav, null, NavOptions.Builder().setPopUpTo(R.id.loginFragment, true).build())
        }
    }

    /** False when an account of that name exists already. */
    private fun createAccount(context: Context, name: String): Boolean {
        // The login model must carry credentials; a null here throws.
        val credentials = loginModel.credentials!!
        val account = Account(name, context.getString(R.string.account_type))
        val userData = Bundle().apply { putString(AccountSettings.KEY_USERNAME, credentials.userName) }
        if (!AccountManager.get(context).addAccountExplicitly(account, credentials.password, userData)) return false

        val db = AppDatabase.getInstance(context)
        db.runInTransaction(Runnable {
            // Inside one transaction, so the stored services for this name are cleared and
            // replaced all together or not at all.
            db.serviceDao().deleteByAccount(name)
            val configuration = loginModel.configuration
            configuration?.calDAV?.let { saveService(db, name, Service.TYPE_CALDAV, it) }
            configuration?.cardDAV?.let { saveService(db, name, Service.TYPE_CARDDAV, it) }
        })
        AccountSettings(context, account).setSyncInterval(AccountSettings.DEFAULT_SYNC_INTERVAL)
        DavUtils.requestSync(context, account)
        return true
    }

    private fun saveService(db: AppDatabase, accountName: String, type: String, info: DavResourceFinder.ServiceInfo) {
        // The id each insert returns keys the rows below it. The service id goes to every home
        // set, and both ids go to that home set's collections. A collection whose home set matches
        // none in info.homeSets is not saved.
        val serviceId = db.serviceDao().insert(Service(0, accountName, type, info.principal.toHttpUrl()))
        for (homeSet in info.homeSets) {
            val homeSetId = db.homeSetDao().insert(HomeSet(0, serviceId, true, homeSet.toHttpUrl()))
            DavResourceFinder.saveCollections(db.collectionDao(), serviceId, homeSetId, info.collections.filter { it.homeSet == homeSet })
        }
    }
}
