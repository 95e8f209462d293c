/*
 * Builds the navigation actions that leave the accounts screen: one with no arguments to the login
 * screen, and one carrying an optional Account to the account calendars screen.
 */
package com.galnelia.persiancalendar.ui.sync

import android.accounts.Account
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galnelia.persiancalendar.R
import java.io.Serializable

class AccountsFragmentDirections private constructor() {
  public companion object {
    public fun actionCaldavToLoginFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_caldav_to_loginFragment)

    public fun actionCaldavToAccountCalendars(mAccount: Account? = null): NavDirections =
        ActionCaldavToAccountCalendars(mAccount)
  }

  /**
   * As a data class, two instances with equal accounts compare equal. A null account is still
   * written to the bundle, as a null entry under mAccount.
   */
  private data class ActionCaldavToAccountCalendars(
    val mAccount: Account? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_caldav_to_accountCalendars

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Account implements Parcelable, so the first branch is the one taken at runtime.
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
          result.putParcelable("mAccount", this.mAccount as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
          result.putSerializable("mAccount", this.mAccount as Serializable?)
        }
        return result
      }
  }
}
