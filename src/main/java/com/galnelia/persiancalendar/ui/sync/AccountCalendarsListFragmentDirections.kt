/*
 * Builds the navigation action that leads from the account calendars list to the account settings
 * screen, packing the chosen account into the action's arguments. Callers must go through the
 * companion factory, because the outer class has a private constructor and the action type is
 * private.
 */
package com.galnelia.persiancalendar.ui.sync

import android.accounts.Account
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galnelia.persiancalendar.R
import java.io.Serializable

class AccountCalendarsListFragmentDirections private constructor() {
    private data class ActionAccountCalendarsToAccountSettingsFragmentParent(
        val account: Account
    ) : NavDirections {
    /**
     * Selects the graph action that the navigation controller follows. The destination has to read
     * the argument under the key "account".
     */
    override val actionId: Int = R.id.action_accountCalendars_to_accountSettingsFragmentParent

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
                    result.putParcelable("account", this.account as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
                    result.putSerializable("account", this.account as Serializable)
                } else {
                    // Unlike the Args class, a type that cannot be stored throws here instead of
                    // producing an empty bundle, because this argument is required.
                    throw UnsupportedOperationException(Account::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionAccountCalendarsToAccountSettingsFragmentParent(account: Account): NavDirections =
                ActionAccountCalendarsToAccountSettingsFragmentParent(account)
    }
}
