/*
 * Navigation actions without arguments from the text result screen to home and to the magnify
 * camera. Each wraps an action id in ActionOnlyNavDirections, and the private constructor leaves
 * only the companion functions usable.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.an.magnifyingglass.flashlight.zoom.magnifier.R

class TextResultFragmentDirections private constructor() {
    companion object {
        fun actionTextResultFragmentToHomeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_textResultFragment_to_homeFragment)

        fun actionTextResultFragmentToMagnifyCameraFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_textResultFragment_to_magnifyCameraFragment)
    }
}
