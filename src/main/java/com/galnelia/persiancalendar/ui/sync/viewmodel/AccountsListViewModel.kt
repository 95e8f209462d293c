/*
 * Keeps a live list of this app's accounts with their calendar sync status, and a live flag for
 * network connectivity. Account changes, sync status changes and network changes each re-read
 * their whole value and post it. All three listeners are registered at construction and removed in
 * onCleared.
 */
package com.galnelia.persiancalendar.ui.sync.viewmodel

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.SyncStatusObserver
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.provider.CalendarContract
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import at.sybetra.davdroid.DavUtils
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.ui.sync.model.AccountInfo

/** The app's accounts with their sync status, and whether there is a network. */
class AccountsListViewModel(application: Application) : AndroidViewModel(application),
    OnAccountsUpdateListener, SyncStatusObserver {

    private val accountManager = AccountManager.get(application)
    /**
     * Only accounts of this type are listed.
     */
    private val accountType = application.getString(R.string.account_type)
    private val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val accounts = MutableLiveData<List<AccountInfo>>()
    val networkAvailable = MutableLiveData<Boolean>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = updateNetwork()
        override fun onLost(network: Network) = updateNetwork()
    }
    private val syncStatusHandle = ContentResolver.addStatusChangeListener(
        ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE or ContentResolver.SYNC_OBSERVER_TYPE_PENDING, this
    )

    init {
        // Passing false skips the immediate callback, so the first list comes from updateAccounts
        // below. A null handler delivers updates on the main thread.
        accountManager.addOnAccountsUpdatedListener(this, null, false)
        // Watches only networks with internet capability; gaining or losing one re-reads the
        // active network.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            networkCallback
        )
        updateAccounts()
        updateNetwork()
    }

    override fun onAccountsUpdated(accounts: Array<out Account>?) = updateAccounts()

    override fun onStatusChanged(which: Int) = updateAccounts()

    /**
     * Uses postValue because callbacks can arrive on other threads.
     */
    private fun updateAccounts() = accounts.postValue(
        accountManager.getAccountsByType(accountType).map {
            AccountInfo(it, DavUtils.accountSyncStatus(getApplication(), listOf(CalendarContract.AUTHORITY), it))
        }
    )

    @Suppress("DEPRECATION")
    private fun updateNetwork() = networkAvailable.postValue(connectivityManager.activeNetworkInfo?.isConnected == true)

    override fun onCleared() {
        accountManager.removeOnAccountsUpdatedListener(this)
        ContentResolver.removeStatusChangeListener(syncStatusHandle)
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
