/*
 * Exposes the account authenticator to Android: the system binds with ACTION_AUTHENTICATOR_INTENT
 * and calls the returned binder. Adding an account answers with an intent for the app's own login
 * screen, which AccountManager then starts.
 */
package at.sybetra.davdroid.syncadapter

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder

/** The authenticator of the app's account type; "add account" opens the app's login screen. */
class AccountAuthenticatorService : Service() {
    private lateinit var authenticator: AccountAuthenticator

    /**
     * Android calls onCreate before onBind, so the lateinit field is set by the time onBind reads
     * it.
     */
    override fun onCreate() {
        authenticator = AccountAuthenticator(this)
    }

    /**
     * A bind with any other action gets null, and so no binder.
     */
    override fun onBind(intent: Intent?): IBinder? =
        authenticator.iBinder.takeIf { intent?.action == AccountManager.ACTION_AUTHENTICATOR_INTENT }

    private class AccountAuthenticator(val context: Context) : AbstractAccountAuthenticator(context) {
        override fun addAccount(
            response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?,
            requiredFeatures: Array<out String>?, options: Bundle?,
        ) = Bundle().apply {
            // setPackage ensures that only this app's activity can receive the intent.
            val login = Intent(Intent.ACTION_VIEW, Uri.parse("toucacal://accounts/login")).setPackage(context.packageName)
            // The response travels with the intent so that the login screen can report the new
            // account, or a cancellation, back to AccountManager.
            putParcelable(AccountManager.KEY_INTENT, login.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response))
        }

        override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? = null
        override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null
        override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? = null
        override fun getAuthTokenLabel(authTokenType: String?): String? = null
        override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? = null
        override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle? = null
    }
}
