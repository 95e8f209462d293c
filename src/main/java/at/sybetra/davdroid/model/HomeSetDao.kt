/*
 * Reads a service's home sets and adds new ones, returning the new row id.
 */
package at.sybetra.davdroid.model

interface HomeSetDao {
    fun getByService(serviceId: Long): List<HomeSet>
    fun insert(homeSet: HomeSet): Long
}
