/*
 * Finds, adds, deletes and renames an account's service rows by account name.
 */
package at.sybetra.davdroid.model

interface ServiceDao {
    fun getByAccountAndType(accountName: String, type: String): Service?
    fun insert(service: Service): Long
    fun deleteByAccount(accountName: String)
    fun renameAccount(oldName: String, newName: String)
}
