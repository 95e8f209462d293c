/*
 * Loads one collection by id from the database on the IO dispatcher and posts it.
 */
package com.galnelia.persiancalendar.ui.sync.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.sybetra.davdroid.model.AppDatabase
import at.sybetra.davdroid.model.Collection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CollectionInfoViewModel(application: Application) : AndroidViewModel(application) {
    val collection = MutableLiveData<Collection>()

    fun initialize(collectionId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // An unknown id posts nothing, so observers keep their earlier value or none.
            AppDatabase.getInstance(getApplication()).collectionDao().get(collectionId)?.let(collection::postValue)
        }
    }
}
