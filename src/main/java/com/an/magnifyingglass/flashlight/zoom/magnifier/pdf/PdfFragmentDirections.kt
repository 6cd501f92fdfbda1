/*
 * Gives callers a NavDirections object for the argument-free action from this screen to the photo
 * viewer, so they need not use the raw action id.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.pdf

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.an.magnifyingglass.flashlight.zoom.magnifier.R

class PdfFragmentDirections private constructor() {
  companion object {
    public fun actionPdfFragment2ToPhotoViewerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_pdfFragment2_to_photoViewerFragment)
  }
}
