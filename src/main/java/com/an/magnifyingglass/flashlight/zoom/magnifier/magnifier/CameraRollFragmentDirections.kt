/*
 * Wraps two navigation action IDs, one to the photo viewer and one to the video viewer, as
 * NavDirections without arguments. The private constructor leaves the companion factories as the
 * only way to obtain them.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.an.magnifyingglass.flashlight.zoom.magnifier.R

class CameraRollFragmentDirections private constructor() {
    companion object {
        fun actionCameraRollFragmentToPhotoViewerFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_cameraRollFragment_to_photoViewerFragment)

        fun actionCameraRollFragmentToVideoViewerFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_cameraRollFragment_to_videoViewerFragment)
    }
}
