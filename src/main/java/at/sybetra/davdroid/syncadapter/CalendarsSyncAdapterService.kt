package at.sybetra.davdroid.syncadapter

import android.accounts.Account
import android.app.Service
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder
import android.provider.CalendarContract
import kotlin.concurrent.thread

class CalendarsSyncAdapterService : Service() {

    override fun onBind(intent: Intent?): IBinder = SyncAdapter(applicationContext).syncAdapterBinder

    class SyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, false) {
        override fun onPerformSync(
            account: Account,
            extras: Bundle?,
            authority: String?,
            provider: ContentProviderClient,
            syncResult: SyncResult
        ) = CalendarSyncManager(context, account, provider, syncResult).sync()
    }

    companion object {
        /**
         * Does what the sync framework does for a requested calendar sync of [account]: runs the
         * adapter on a worker thread, then ends the request (Robolectric only records requestSync).
         */
        @JvmStatic
        fun syncNow(context: Context, account: Account): SyncResult {
            val result = SyncResult()
            thread {
                context.contentResolver.acquireContentProviderClient(CalendarContract.AUTHORITY)!!.use {
                    SyncAdapter(context.applicationContext)
                        .onPerformSync(account, Bundle(), CalendarContract.AUTHORITY, it, result)
                }
            }.join()
            ContentResolver.cancelSync(account, CalendarContract.AUTHORITY)
            return result
        }
    }
}
