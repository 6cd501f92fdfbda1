/*
 * Callback for a saved screenshot, carrying the image Uri, which may be null, and the crop flag.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.net.Uri

/**
 * Told by ScreenshotManager once a captured picture is saved. cropped is true when transparent edges were cut off the
 * frame, false when the whole frame was kept.
 */
interface ScreenshotResult {
    fun onImageResult(uri: Uri?, cropped: Boolean)
}
