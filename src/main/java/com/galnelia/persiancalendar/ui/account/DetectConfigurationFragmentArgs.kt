/*
 * Carries the email and pass strings that a navigation action hands to a destination, converting
 * them to and from a Bundle or a SavedStateHandle under the keys "email" and "pass". The to
 * methods write both keys. The from methods read them back and throw IllegalArgumentException if
 * either key is absent or holds null, so a round trip works only when both sides use these same
 * key names.
 */
package com.galnelia.persiancalendar.ui.account

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DetectConfigurationFragmentArgs(val email: String, val pass: String) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("email", this.email)
    result.putString("pass", this.pass)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("email", this.email)
    result.set("pass", this.pass)
    return result
  }

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DetectConfigurationFragmentArgs {
      // Sets the Bundle's class loader to this class's own loader before any value is read from
      // it.
      bundle.setClassLoader(DetectConfigurationFragmentArgs::class.java.getClassLoader())
      val __email :  String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      val __pass :  String?
      if (bundle.containsKey("pass")) {
        __pass = bundle.getString("pass")
        if (__pass == null) {
          throw IllegalArgumentException("Argument \"pass\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pass\" is missing and does not have an android:defaultValue")
      }
      // Both values have passed their null checks by this point, so the smart cast lets them fill
      // the non-null constructor parameters.
      return DetectConfigurationFragmentArgs(__email, __pass)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        DetectConfigurationFragmentArgs {
      val __email : String?
      if (savedStateHandle.contains("email")) {
        __email = savedStateHandle["email"]
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      val __pass : String?
      if (savedStateHandle.contains("pass")) {
        __pass = savedStateHandle["pass"]
        if (__pass == null) {
          throw IllegalArgumentException("Argument \"pass\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pass\" is missing and does not have an android:defaultValue")
      }
      return DetectConfigurationFragmentArgs(__email, __pass)
    }
  }
}
