/*
 * Gives Robolectric's AccountManager a renameAccount: it adds a new account of the same type under
 * the new name, copies the old account's password and user data to it, then removes the old
 * account. It is installed through the shadows list of the tests' @Config.
 */
package com.galnelia.persiancalendar;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/** AccountManager.renameAccount, which Robolectric lacks: the account keeps its password and user data. */
@Implements(AccountManager.class)
public class ShadowAccountRename extends ShadowAccountManager {
    @Implementation
    @SuppressWarnings("unchecked")
    protected AccountManagerFuture<Account> renameAccount(Account account, String newName,
            AccountManagerCallback<Account> callback, Handler handler) throws Exception {
        AccountManager manager = AccountManager.get(org.robolectric.RuntimeEnvironment.getApplication());
        Account renamed = new Account(newName, account.type);
        // userData is a private field of ShadowAccountManager, read by reflection; an account with
        // no user data gives null and the copy is skipped.
        Field field = ShadowAccountManager.class.getDeclaredField("userData");
        field.setAccessible(true);
        Map<String, String> data = ((Map<Account, Map<String, String>>) field.get(this)).get(account);
        manager.addAccountExplicitly(renamed, manager.getPassword(account), null);
        if (data != null) for (Map.Entry<String, String> e : data.entrySet()) manager.setUserData(renamed, e.getKey(), e.getValue());
        manager.removeAccountExplicitly(account);
        // Already done with the renamed account when returned; cancel always fails and getResult
        // never blocks.
        AccountManagerFuture<Account> future = new AccountManagerFuture<Account>() {
            public boolean cancel(boolean b) { return false; }
            public boolean isCancelled() { return false; }
            public boolean isDone() { return true; }
            public Account getResult() { return renamed; }
            public Account getResult(long timeout, TimeUnit unit) { return renamed; }
        };
        // The callback is posted to the handler's looper, or to the main one, so it runs only
        // after renameAccount returns and that looper is idled.
        if (callback != null) new Handler(handler != null ? handler.getLooper() : Looper.getMainLooper()).post(() -> callback.run(future));
        return future;
    }
}
