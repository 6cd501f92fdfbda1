/*
 * Supplies the tools-to-open-tool navigation action as NavDirections carrying no arguments,
 * reachable only through the companion because the constructor is private.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.tools

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.an.magnifyingglass.flashlight.zoom.magnifier.R

class ToolsFragmentDirections private constructor() {
  companion object {
    fun actionToolsFragment2ToOpenToolFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_toolsFragment2_to_openToolFragment)
  }
}
