/*
 * Data access for the collection table; DavResourceFinder.saveCollections reads a service's rows
 * and then inserts, updates or deletes single rows.
 */
package at.sybetra.davdroid.model

import androidx.lifecycle.LiveData
import androidx.paging.DataSource

interface CollectionDao {
    fun insert(items: List<@JvmWildcard Collection>): LongArray
    fun insertOrReplace(collection: Collection)
    fun insert(collection: Collection)
    fun delete(item: Collection)
    fun update(item: Collection)
    fun get(id: Long): Collection?
    fun getByService(serviceId: Long): List<Collection>
    fun getByServiceAndType(serviceId: Long, type: String): List<Collection>
    fun pageByServiceAndType(serviceId: Long, type: String): DataSource.Factory<Int, Collection>
    fun getByServiceAndSync(serviceId: Long): List<Collection>
    fun pagePersonalByServiceAndType(serviceId: Long, type: String): DataSource.Factory<Int, Collection>
    fun observeHasSyncByService(serviceId: Long): LiveData<Boolean>
    fun getSyncCalendars(serviceId: Long): List<Collection>
    fun getSyncTaskLists(serviceId: Long): List<Collection>
}
