/*
 * Triggers and inspects Android sync-framework runs for one account: requestSync queues a calendar
 * sync at once, and accountSyncStatus reduces the state of several authorities to one value.
 */
package at.sybetra.davdroid

import android.accounts.Account
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.provider.CalendarContract

object DavUtils {
    enum class SyncStatus { ACTIVE, PENDING, IDLE }

    /** Asks Android to sync the account's calendars now. */
    fun requestSync(context: Context, account: Account) {
        val extras = Bundle().apply {
            // MANUAL lets the sync run even when automatic sync is off or a backoff applies;
            // EXPEDITED puts it ahead of syncs already queued.
            putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
            putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
        }
        ContentResolver.requestSync(account, CalendarContract.AUTHORITY, extras)
    }

    fun accountSyncStatus(context: Context, authorities: Iterable<String>, account: Account): SyncStatus = when {
        // Checked before PENDING, so ACTIVE wins: one active and one pending authority give
        // ACTIVE, and an empty list gives IDLE.
        authorities.any { ContentResolver.isSyncActive(account, it) } -> SyncStatus.ACTIVE
        authorities.any { ContentResolver.isSyncPending(account, it) } -> SyncStatus.PENDING
        else -> SyncStatus.IDLE
    }
}
