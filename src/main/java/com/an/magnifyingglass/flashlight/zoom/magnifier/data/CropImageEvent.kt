/*
 * Carries a single Uri as an immutable value compared by content.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.data

import android.net.Uri

data class CropImageEvent(val uri: Uri)
