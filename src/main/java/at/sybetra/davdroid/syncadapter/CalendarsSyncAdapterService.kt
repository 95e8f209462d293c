/*
 * Gives the sync framework the binder of a SyncAdapter. Each sync request creates a new
 * CalendarSyncManager with the account, provider client and SyncResult, and runs it.
 */
package at.sybetra.davdroid.syncadapter

import android.accounts.Account
import android.app.Service
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder

class CalendarsSyncAdapterService : Service() {

    override fun onBind(intent: Intent?): IBinder = SyncAdapter(applicationContext).syncAdapterBinder

    /**
     * false turns off automatic initialization. Because every sync builds a new manager, no state
     * carries over between runs.
     */
    class SyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, false) {
        override fun onPerformSync(
            account: Account,
            extras: Bundle?,
            authority: String?,
            provider: ContentProviderClient,
            syncResult: SyncResult
        ) = CalendarSyncManager(context, account, provider, syncResult).sync()
    }
}
