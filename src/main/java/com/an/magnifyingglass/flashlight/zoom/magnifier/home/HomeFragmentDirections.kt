/*
 * Wraps the home screen's outgoing navigation actions as NavDirections for a NavController. None
 * of them carries arguments, so each factory returns an ActionOnlyNavDirections around one R.id
 * action constant.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.an.magnifyingglass.flashlight.zoom.magnifier.R

/**
 * With the private constructor, the companion factories are the only way in.
 */
class HomeFragmentDirections private constructor() {
  companion object {
    fun actionHomeFragmentToTutorialFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_tutorialFragment)

    fun actionHomeFragmentToMagnifyCameraFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_magnifyCameraFragment)

    fun actionHomeFragmentToGalleryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_galleryFragment)

    fun actionHomeFragmentToPhotoViewerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_photoViewerFragment)

    fun actionHomeFragmentToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_settingsFragment)

    /**
     * The action id must belong to the graph around the current destination, or
     * NavController.navigate throws.
     */
    fun actionHomeFragmentToOpenToolFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_openToolFragment)
  }
}
