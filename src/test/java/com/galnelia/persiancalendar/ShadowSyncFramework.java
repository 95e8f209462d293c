/*
 * Fills in sync-framework calls on ContentResolver for Robolectric: a sync counts as pending while
 * the recorded request count for the account and authority is above zero, and runRequestedSyncs in
 * TestSupport sets it back to zero after running the adapter.
 */
package com.galnelia.persiancalendar;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncStatusObserver;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/** Android's sync framework calls that Robolectric's ContentResolver lacks: a request stays pending until it is run. */
@Implements(ContentResolver.class)
public class ShadowSyncFramework extends ShadowContentResolver {
    @Implementation
    protected static boolean isSyncPending(Account account, String authority) {
        Status status = getStatus(account, authority);
        return status != null && status.syncRequests > 0;
    }

    @Implementation
    protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
        // The observer is handed back as its own handle and never called, so status-change
        // listeners hear nothing, and removal does nothing.
        return callback;
    }

    @Implementation
    protected static void removeStatusChangeListener(Object handle) {
    }
}
