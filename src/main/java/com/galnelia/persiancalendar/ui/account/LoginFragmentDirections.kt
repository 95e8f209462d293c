/*
 * Builds the NavDirections for the login-to-detect action. It writes email and pass into a Bundle
 * under the same keys that DetectConfigurationFragmentArgs reads back.
 */
package com.galnelia.persiancalendar.ui.account

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galnelia.persiancalendar.R

class LoginFragmentDirections private constructor() {
  private data class ActionLoginFragmentToDetectFragment(
    val email: String,
    val pass: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_loginFragment_to_detectFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // These key names must match the ones DetectConfigurationFragmentArgs.fromBundle checks,
        // or that method throws.
        result.putString("email", this.email)
        result.putString("pass", this.pass)
        return result
      }
  }

  companion object {
    fun actionLoginFragmentToDetectFragment(email: String, pass: String): NavDirections =
        ActionLoginFragmentToDetectFragment(email, pass)
  }
}
