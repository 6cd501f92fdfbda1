/*
 * Supplies the settings-to-web-view navigation action as NavDirections with no arguments; the
 * private constructor leaves the companion function as the only entry point.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.an.magnifyingglass.flashlight.zoom.magnifier.R

class SettingsFragmentDirections private constructor() {
  companion object {
    fun actionSettingsFragmentToWebViewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_webViewFragment)
  }
}
