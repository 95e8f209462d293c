/*
 * Holds one account and looks up its CalDAV service id once. It flips a collection's sync or
 * read-only flag by writing a changed copy to the database off the main thread. Factory exists
 * because this view model takes the account as a constructor argument.
 */
package com.galnelia.persiancalendar.ui.sync.viewmodel

import android.accounts.Account
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import at.sybetra.davdroid.model.AppDatabase
import at.sybetra.davdroid.model.Collection
import at.sybetra.davdroid.model.Service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountViewModel(application: Application, val account: Account) : AndroidViewModel(application) {
    private val db = AppDatabase.getInstance(application)

    /** Id of the account's CalDAV service; null while it is read, or when the account has none. */
    val calDavService: LiveData<Long?> = liveData(Dispatchers.IO) {
        emit(db.serviceDao().getByAccountAndType(account.name, Service.TYPE_CALDAV)?.id)
    }

    /**
     * The copy keeps every other field, and the write happens on the IO dispatcher.
     */
    fun toggleSync(collection: Collection) = update(collection.copy(sync = !collection.sync))

    fun toggleReadOnly(collection: Collection) = update(collection.copy(forceReadOnly = !collection.forceReadOnly))

    private fun update(collection: Collection) {
        viewModelScope.launch(Dispatchers.IO) { db.collectionDao().update(collection) }
    }

    class Factory(private val application: Application, private val account: Account) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AccountViewModel(application, account) as T
    }
}
