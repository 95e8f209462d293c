/*
 * Every getter reads the current AccountManager or sync-framework state, with nothing cached, and
 * every setter writes through at once.
 */
package at.sybetra.davdroid.settings

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.provider.CalendarContract
import at.sybetra.davdroid.model.Credentials

/** Settings of one account: its login (user name in the user data, AccountManager password) and sync interval. */
class AccountSettings(val context: Context, val account: Account) {
    private val manager = AccountManager.get(context)

    /**
     * The certificate alias is always null here, since only the user name and password are stored.
     */
    fun credentials() = Credentials(manager.getUserData(account, KEY_USERNAME), manager.getPassword(account), null)

    fun credentials(credentials: Credentials) {
        manager.setUserData(account, KEY_USERNAME, credentials.userName)
        manager.setPassword(account, credentials.password)
    }

    /** Seconds between automatic syncs of the calendars, or [SYNC_INTERVAL_MANUALLY]. */
    fun getSyncInterval(): Long =
        if (ContentResolver.getSyncAutomatically(account, AUTHORITY))
            /**
             * Uses the first periodic sync's period; automatic sync that is on but has no periodic
             * entry also reads as manual.
             */
            ContentResolver.getPeriodicSyncs(account, AUTHORITY).firstOrNull()?.period ?: SYNC_INTERVAL_MANUALLY
        else SYNC_INTERVAL_MANUALLY

    fun setSyncInterval(seconds: Long) {
        // Marked syncable first, because an account that is not syncable gets no syncs whatever
        // the other settings say.
        ContentResolver.setIsSyncable(account, AUTHORITY, 1)
        if (seconds == SYNC_INTERVAL_MANUALLY) {
            ContentResolver.setSyncAutomatically(account, AUTHORITY, false)
            ContentResolver.removePeriodicSync(account, AUTHORITY, Bundle())
        } else {
            ContentResolver.setSyncAutomatically(account, AUTHORITY, true)
            // The empty Bundle matches the one removePeriodicSync uses, and adding again with the
            // same extras replaces the period.
            ContentResolver.addPeriodicSync(account, AUTHORITY, Bundle(), seconds)
        }
    }

    companion object {
        const val KEY_USERNAME = "user_name"
        const val SYNC_INTERVAL_MANUALLY = -1L
        /**
         * 4 × 3600 = 14400 seconds, which is four hours.
         */
        const val DEFAULT_SYNC_INTERVAL = 4 * 3600L
        private const val AUTHORITY = CalendarContract.AUTHORITY
    }
}
