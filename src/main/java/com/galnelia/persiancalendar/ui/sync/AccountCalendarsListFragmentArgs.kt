/*
 * Carries the optional account argument of the account calendars list screen between a data class
 * and either a navigation Bundle or a SavedStateHandle. The two to-methods write the account under
 * the key "mAccount", and the two from-factories read it back under that same key, so the key must
 * stay identical on both sides. A missing key yields a null account rather than an error, and a
 * key that is present with a null value gives the same result.
 */
package com.galnelia.persiancalendar.ui.sync

import android.accounts.Account
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * mAccount defaults to null, so the screen can be opened with no account. Equality and hashing
 * compare the account value.
 */
data class AccountCalendarsListFragmentArgs(
    val mAccount: Account? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Account implements Parcelable, so this first branch is the one taken. If neither check
        // held, nothing would be written and the returned bundle would stay empty.
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
            result.putParcelable("mAccount", this.mAccount as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
            result.putSerializable("mAccount", this.mAccount as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
            result.set("mAccount", this.mAccount as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
            result.set("mAccount", this.mAccount as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): AccountCalendarsListFragmentArgs {
            // The class loader is set before reading so that a Parcelable stored in the bundle can
            // be rebuilt using this app's classes.
            bundle.setClassLoader(AccountCalendarsListFragmentArgs::class.java.classLoader)
            val __mAccount : Account?
            if (bundle.containsKey("mAccount")) {
                if (Parcelable::class.java.isAssignableFrom(Account::class.java) ||
                        Serializable::class.java.isAssignableFrom(Account::class.java)) {
                    // Any stored value that is not an Account makes this cast throw
                    // ClassCastException instead of returning null.
                    __mAccount = bundle.get("mAccount") as Account?
                } else {
                    throw UnsupportedOperationException(Account::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __mAccount = null
            }
            return AccountCalendarsListFragmentArgs(__mAccount)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AccountCalendarsListFragmentArgs {
            val __mAccount : Account?
            if (savedStateHandle.contains("mAccount")) {
                if (Parcelable::class.java.isAssignableFrom(Account::class.java) ||
                        Serializable::class.java.isAssignableFrom(Account::class.java)) {
                    // Reads the same key that toSavedStateHandle writes. The result is a null
                    // account both when the key is absent and when it is present with a null
                    // value.
                    __mAccount = savedStateHandle.get<Account?>("mAccount")
                } else {
                    throw UnsupportedOperationException(Account::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __mAccount = null
            }
            return AccountCalendarsListFragmentArgs(__mAccount)
        }
    }
}
