/*
 * Supplies one CalDAV service's calendar collections as a paged list, whether any of them is
 * writable, the account's sync state, and a refresh from the server. initialize sets the service
 * id, which rebuilds the paged list. refresh finds and saves the collections in each of the
 * service's home sets, and the database-backed list then updates. A status listener registered at
 * construction and removed in onCleared keeps the sync state current.
 */
package com.galnelia.persiancalendar.ui.sync.viewmodel

import android.app.Application
import android.content.ContentResolver
import android.content.SyncStatusObserver
import android.provider.CalendarContract
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import at.sybetra.davdroid.log.Logger
import at.sybetra.davdroid.model.AppDatabase
import at.sybetra.davdroid.model.Collection
import at.sybetra.davdroid.model.Service
import at.sybetra.davdroid.settings.AccountSettings
import at.sybetra.davdroid.setup.DavResourceFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.logging.Level

/** The calendars of an account's CalDAV service, their refresh from the server, and the account's sync state. */
class AccountCalendarViewModel(application: Application, private val accountModel: AccountViewModel) :
    AndroidViewModel(application), SyncStatusObserver {

    private val db = AppDatabase.getInstance(application)
    private val serviceId = MutableLiveData<Long>()

    /**
     * Each new service id replaces the paged list with one for that service's calendars, loaded 50
     * rows a page.
     */
    val collections: LiveData<PagedList<Collection>> = serviceId.switchMap {
        LivePagedListBuilder(db.collectionDao().pageByServiceAndType(it, Collection.TYPE_CALENDAR), 50).build()
    }
    /**
     * Rows not yet loaded are null placeholders and are skipped.
     */
    val hasWriteableCollections: LiveData<Boolean> = collections.map { list -> list.any { it != null && !it.readOnly() } }
    val isRefreshing = MutableLiveData(false)
    val shouldSync = MutableLiveData(false)
    val isSyncActive = MutableLiveData<Boolean>()
    val isSyncPending = MutableLiveData<Boolean>()

    private val syncStatusHandle = ContentResolver.addStatusChangeListener(
        ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE or ContentResolver.SYNC_OBSERVER_TYPE_PENDING, this
    )

    init {
        // Fills the sync-state values once, before any status change arrives.
        onStatusChanged(0)
    }

    fun initialize(service: Long) {
        // Setting the same id again would rebuild the paged list, so the id is set only when it
        // changes.
        if (serviceId.value != service) serviceId.value = service
    }

    override fun onStatusChanged(which: Int) {
        // Uses postValue because status callbacks can arrive off the main thread. The which
        // argument is ignored and both states are read again.
        isSyncActive.postValue(ContentResolver.isSyncActive(accountModel.account, CalendarContract.AUTHORITY))
        isSyncPending.postValue(ContentResolver.isSyncPending(accountModel.account, CalendarContract.AUTHORITY))
    }

    /** Reads the calendars in the service's home sets from the server again. */
    fun refresh() {
        // Does nothing before initialize.
        val service = serviceId.value ?: return
        isRefreshing.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val finder = DavResourceFinder(AccountSettings(getApplication(), accountModel.account).credentials())
            for (homeSet in db.homeSetDao().getByService(service)) {
                try {
                    val found = finder.findCollections(homeSet.url, Service.TYPE_CALDAV)
                    DavResourceFinder.saveCollections(db.collectionDao(), service, homeSet.id, found)
                } catch (e: Exception) {
                    Logger.log.log(Level.WARNING, "Couldn't refresh the collections in ${homeSet.url}", e)
                }
            }
            // Cleared only after every home set has been tried.
            isRefreshing.postValue(false)
        }
    }

    override fun onCleared() {
        ContentResolver.removeStatusChangeListener(syncStatusHandle)
    }
}
