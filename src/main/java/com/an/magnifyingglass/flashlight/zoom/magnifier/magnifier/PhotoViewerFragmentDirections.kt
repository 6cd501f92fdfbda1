/*
 * Navigation directions for the photo viewer, whose single factory returns an argument-free action
 * leading to the text result screen.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.an.magnifyingglass.flashlight.zoom.magnifier.R

class PhotoViewerFragmentDirections private constructor() {
  companion object {
    public fun actionPhotoViewerFragmentToTextResultFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_photoViewerFragment_to_textResultFragment)
  }
}
