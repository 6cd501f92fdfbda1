/*
 * Navigation actions leaving the permission screen, one toward the magnifier camera and one toward
 * home. Each factory returns a NavDirections that holds only an action id with no arguments, ready
 * for navigate.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.an.magnifyingglass.flashlight.zoom.magnifier.R

class PermissionFragmentDirections private constructor() {
  companion object {
    public fun actionPermissionFragmentToMagnifyCameraFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_permissionFragment_to_magnifyCameraFragment)

    public fun actionPermissionFragmentToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_permissionFragment_to_homeFragment)
  }
}
