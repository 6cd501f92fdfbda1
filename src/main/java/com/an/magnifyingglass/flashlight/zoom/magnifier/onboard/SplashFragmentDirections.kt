/*
 * Navigation action from the splash screen to onboarding. It returns a NavDirections that holds
 * only the action id and passes no arguments.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.an.magnifyingglass.flashlight.zoom.magnifier.R

class SplashFragmentDirections private constructor() {
  companion object {
    public fun actionSplashFragmentToOnboardingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_onboardingFragment)
  }
}
