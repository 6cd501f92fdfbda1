/*
 * Captures a single screen frame through a MediaProjection and saves it. startProjection sets up
 * the reader, its listener, the stop callback and finally the virtual display, all on the main
 * thread; the first frame goes through toBitmap and deliver, and stopping the projection tears
 * down the display and reader.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.an.magnifyingglass.flashlight.zoom.magnifier.ScreenshotResult
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Takes one picture of the screen: a virtual display mirrors the screen into an ImageReader, the first frame becomes a
 * bitmap, transparent edges are cut off, the picture is saved under DCIM/Screenshots and handed to [result].
 */
class ScreenshotManager(private val context: Context, private val result: ScreenshotResult) {
    private val handler = Handler(Looper.getMainLooper())

    /** The capture has the screen's size in the given orientation. */
    fun startProjection(projection: MediaProjection, portrait: Boolean) {
        // Width is taken as the short side and height as the long one: with 720 and 1280 the
        // capture is 720x1280 in portrait and 1280x720 in landscape.
        val shortSide = AppUtils.getWidthScreen(context)
        val longSide = AppUtils.getHeightScreen(context)
        val width = if (portrait) shortSide else longSide
        val height = if (portrait) longSide else shortSide
        // Four bytes per pixel, matching the ARGB_8888 bitmap the buffer is copied into; at most
        // two images may be held at once, so each acquired one must be closed.
        val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
        var display: VirtualDisplay? = null
        // Every callback runs on the main-looper handler, so this flag needs no locking.
        var taken = false
        // From Android 14 a callback must be registered before capturing. Stopping the projection (here after the
        // first frame, or by the system) releases the display and the reader.
        projection.registerCallback(object : MediaProjection.Callback() {
            override fun onStop() {
                display?.release()
                reader.close()
            }
        }, handler)
        reader.setOnImageAvailableListener({ r ->
            // Frames keep coming until the projection stops; only the first one is taken.
            val image = r.acquireNextImage() ?: return@setOnImageAvailableListener
            if (taken) {
                image.close()
                return@setOnImageAvailableListener
            }
            taken = true
            // Pixels are copied before the image is closed, and the image is closed before stop(),
            // whose callback closes the reader.
            val frame = toBitmap(image, width, height)
            image.close()
            projection.stop()
            deliver(frame)
        }, handler)
        // Created last, so the listener and stop callback are in place before the first frame
        // arrives.
        display = projection.createVirtualDisplay(
            "screenshot", width, height, context.resources.displayMetrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, handler
        )
    }

    /** Rows of the image may be longer than the width (row padding); that part is cut off. */
    private fun toBitmap(image: Image, width: Int, height: Int): Bitmap {
        val plane = image.planes[0]
        // Example: width 720, pixel stride 4 and row stride 2944 give 64 bytes of padding, a
        // 736-pixel-wide copy, then a 720-pixel crop.
        val rowPadding = plane.rowStride - plane.pixelStride * width
        val bitmap = Bitmap.createBitmap(width + rowPadding / plane.pixelStride, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(plane.buffer)
        return if (rowPadding == 0) bitmap else Bitmap.createBitmap(bitmap, 0, 0, width, height)
    }

    private fun deliver(frame: Bitmap) {
        // A frame with nothing visible keeps its full size.
        val cropped = AppUtils.cropBitmapTransparency(frame)
        val picture = cropped ?: frame
        // Locale.US keeps the digits in the name ASCII whatever the device locale.
        val name = "Screenshot_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val uri = try {
            AppUtils.saveBitmap(context, picture, Bitmap.CompressFormat.PNG, "image/png", "Screenshots", name)
        } catch (e: IOException) {
            null
        }
        // Nothing to show when the picture could not be saved.
        if (uri == null) {
            Log.e("ScreenshotManager", "Saving the screenshot failed")
            return
        }
        if (context.config.sound) AppUtils.playSoundScreenShot(context)
        // The second argument tells whether transparent edges were cut off.
        result.onImageResult(uri, cropped != null)
    }
}
