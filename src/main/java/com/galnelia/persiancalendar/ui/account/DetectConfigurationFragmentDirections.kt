/*
 * Builds the NavDirections for the two actions that leave the detect screen. One goes to account
 * details and carries a LoginModel; the other goes to the nothing-detected screen and carries a
 * Configuration that may be null. Each private data class pairs an action id with a Bundle that is
 * built every time arguments is read. Callers get them only through the companion factories, typed
 * as NavDirections.
 */
package com.galnelia.persiancalendar.ui.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import at.sybetra.davdroid.setup.DavResourceFinder.Configuration
import at.sybetra.davdroid.setup.LoginModel
import com.galnelia.persiancalendar.R
import java.io.Serializable

/**
 * The private constructor means this class can't be instantiated; it only groups the companion
 * factories.
 */
class DetectConfigurationFragmentDirections private constructor() {
  private data class ActionDetectFragmentToAccountDetailsFragment(
    val loginmodel: LoginModel
  ) : NavDirections {
    public override val actionId: Int = R.id.action_detectFragment_to_accountDetailsFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The storage method is chosen at run time from the class of LoginModel: Parcelable is
        // tried first, then Serializable. A class that implements neither throws when arguments is
        // read, not when the direction is created.
        if (Parcelable::class.java.isAssignableFrom(LoginModel::class.java)) {
          result.putParcelable("loginmodel", this.loginmodel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LoginModel::class.java)) {
          result.putSerializable("loginmodel", this.loginmodel as Serializable)
        } else {
          throw UnsupportedOperationException(LoginModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionDetectFragmentToNothingDetectedFragment(
    val configuration: Configuration?
  ) : NavDirections {
    public override val actionId: Int = R.id.action_detectFragment_to_nothingDetectedFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Configuration::class.java)) {
          // The nullable casts let a null configuration be stored as a null value under
          // "configuration" without throwing.
          result.putParcelable("configuration", this.configuration as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Configuration::class.java)) {
          result.putSerializable("configuration", this.configuration as Serializable?)
        } else {
          throw UnsupportedOperationException(Configuration::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * The return type is the NavDirections interface, so callers never see the private class.
     */
    fun actionDetectFragmentToAccountDetailsFragment(loginmodel: LoginModel): NavDirections =
        ActionDetectFragmentToAccountDetailsFragment(loginmodel)

    fun actionDetectFragmentToNothingDetectedFragment(configuration: Configuration?): NavDirections
        = ActionDetectFragmentToNothingDetectedFragment(configuration)
  }
}
