/*
 * Builds navigation directions out of the gallery screen; each factory wraps one action id in
 * ActionOnlyNavDirections, so no arguments travel along.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.an.magnifyingglass.flashlight.zoom.magnifier.R

/**
 * The private constructor leaves only the companion factories usable.
 */
class GalleryFragmentDirections private constructor() {
    companion object {
        fun actionGalleryFragmentToPhotoViewerFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_galleryFragment_to_photoViewerFragment)
        
        fun actionGalleryFragmentToVideoViewerFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_galleryFragment_to_videoViewerFragment)
    }
}
