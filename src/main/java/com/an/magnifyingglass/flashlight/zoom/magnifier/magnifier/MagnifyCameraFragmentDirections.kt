/*
 * Supplies argument-free navigation directions from the magnifier camera screen to its text
 * result, settings and camera roll destinations, each wrapping one action id in
 * ActionOnlyNavDirections.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.an.magnifyingglass.flashlight.zoom.magnifier.R

class MagnifyCameraFragmentDirections private constructor() {
    companion object {
        /**
         * TextResultHandler navigates by this same action id directly, because it must pass a
         * result bundle that this factory can't carry.
         */
        fun actionMagnifyCameraFragmentToTextResultFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_magnifyCameraFragment_to_textResultFragment)
        
        fun actionMagnifyCameraFragmentToSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_magnifyCameraFragment_to_settingsFragment)
        
        fun actionMagnifyCameraFragmentToCameraRollFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_magnifyCameraFragment_to_cameraRollFragment)
    }
}
