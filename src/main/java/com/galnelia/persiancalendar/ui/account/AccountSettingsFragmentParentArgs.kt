/*
 * Carries the one required Account argument between navigation destinations and converts it to and
 * from a Bundle or a SavedStateHandle, always under the "account" key. Writing and reading each
 * check whether Account is Parcelable or Serializable to choose how it is stored.
 * android.accounts.Account is Parcelable, so the Parcelable branch is the one taken. Reading
 * throws IllegalArgumentException when the key is missing or holds null, so a built instance
 * always has a non-null account.
 */
package com.galnelia.persiancalendar.ui.account

import android.accounts.Account
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class AccountSettingsFragmentParentArgs(
    val `account`: Account
) : NavArgs {
    /**
     * Stores the account under "account", the key fromBundle reads, so a round trip gives back an
     * instance with the same account.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
            result.putParcelable("account", this.`account` as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
            result.putSerializable("account", this.`account` as Serializable)
        } else {
            throw UnsupportedOperationException(Account::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Makes the same choice of storage form as toBundle, but writes into a SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
            result.set("account", this.`account` as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
            result.set("account", this.`account` as Serializable)
        } else {
            throw UnsupportedOperationException(Account::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountSettingsFragmentParentArgs {
            // Sets the class loader before reading, so the parcelled Account can be rebuilt from
            // the bundle.
            bundle.setClassLoader(AccountSettingsFragmentParentArgs::class.java.classLoader)
            val __account : Account?
            if (bundle.containsKey("account")) {
                if (Parcelable::class.java.isAssignableFrom(Account::class.java) ||
                        Serializable::class.java.isAssignableFrom(Account::class.java)) {
                    // The cast allows null here; the check below turns a null value into an error.
                    __account = bundle.get("account") as Account?
                } else {
                    throw UnsupportedOperationException(Account::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected like a missing key, with a
                // message of its own.
                if (__account == null) {
                    throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            }
            return AccountSettingsFragmentParentArgs(__account)
        }

        /**
         * Follows the same steps as fromBundle for a SavedStateHandle, without the class loader
         * step.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AccountSettingsFragmentParentArgs {
            val __account : Account?
            if (savedStateHandle.contains("account")) {
                if (Parcelable::class.java.isAssignableFrom(Account::class.java) ||
                        Serializable::class.java.isAssignableFrom(Account::class.java)) {
                    __account = savedStateHandle.get<Account?>("account")
                } else {
                    throw UnsupportedOperationException(Account::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__account == null) {
                    throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            }
            return AccountSettingsFragmentParentArgs(__account)
        }
    }
}
