/*
 * Builds navigation directions out of the about screen. One action carries no arguments, and the
 * other packs a title and a URL into a Bundle for the links destination.
 */
package com.galnelia.persiancalendar.ui.about

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galnelia.persiancalendar.R

class AboutToucaFragmentDirections private constructor() {
  private data class ActionAboutToAboutLinksFragment(
    val title: String,
    val url: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_about_to_aboutLinksFragment

    /**
     * Builds a new Bundle on every read, with the two strings stored under the keys title and url.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("url", this.url)
        return result
      }
  }

  companion object {
    fun actionAboutToDeviceinfo(): NavDirections = ActionOnlyNavDirections(R.id.action_about_to_deviceinfo)

    fun actionAboutToAboutLinksFragment(title: String, url: String): NavDirections =
        ActionAboutToAboutLinksFragment(title, url)
  }
}
