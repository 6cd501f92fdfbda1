/*
 * Shows a captured picture in a framed view and signals its end through ShowEndResult. setPreview
 * decodes a downscaled bitmap and arms a delayed end; a tap on the picture cancels that and
 * reports the click, then the end.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AppUtils
import kotlin.math.max

/**
 * The small picture shown over other apps after a capture. It stays for [SHOW_MS]; a tap opens the picture. Either
 * way it then ends, and its owner removes it.
 */
class ViewPreview(context: Context) : FrameLayout(context) {
    interface ShowEndResult {
        fun onEnd()
        fun onClickImage(uri: Uri)
    }

    private val image = ImageView(context)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reads showEndResult when it runs, so a listener set after setPreview is still called.
     */
    private val end = Runnable { showEndResult?.onEnd() }
    private var showEndResult: ShowEndResult? = null
    private var uri: Uri? = null

    init {
        // Half of the margin the owner adds to the window on each axis, so the picture sits in the middle.
        val margin = AppUtils.getWidthScreen(context) / 25
        setPadding(margin, margin, margin, margin)
        // A thin white frame around the picture.
        image.setBackgroundColor(Color.WHITE)
        image.setPadding(4, 4, 4, 4)
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        image.setOnClickListener {
            // Removed first, so a tap cannot be followed by a second onEnd from the timer.
            handler.removeCallbacks(end)
            uri?.let { showEndResult?.onClickImage(it) }
            showEndResult?.onEnd()
        }
    }

    fun setShowEndResult(result: ShowEndResult) {
        showEndResult = result
    }

    /**
     * Shows the picture at uri and starts the time until the end. A [cropped] picture keeps its own shape; a whole
     * frame has the screen's shape, like the window, and fills it.
     */
    fun setPreview(uri: Uri, portrait: Boolean, cropped: Boolean) {
        this.uri = uri
        image.scaleType = if (cropped) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.FIT_XY
        image.setImageBitmap(decode(uri, portrait))
        // A new preview restarts the full SHOW_MS wait instead of keeping the earlier deadline.
        handler.removeCallbacks(end)
        handler.postDelayed(end, SHOW_MS)
    }

    /**
     * Decoded at about the preview's size: the window is 19% of the screen's short side across, which is the
     * picture's width in portrait and its height in landscape.
     */
    private fun decode(uri: Uri, portrait: Boolean): Bitmap? {
        // Example: a 720-pixel short side gives 136; max keeps it at least 1 so the division below
        // is never by zero.
        val across = max(1, AppUtils.getWidthScreen(context) * 19 / 100)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // First pass reads only the size; if the stream cannot be opened the side stays at zero or
        // below and the sample size falls back to 1.
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val side = if (portrait) bounds.outWidth else bounds.outHeight
        // A 720-pixel-wide portrait picture gives 720 / 136 = 5; the decoder rounds that down to a
        // power of two, 4, so the bitmap is 180 pixels wide.
        val options = BitmapFactory.Options().apply { inSampleSize = max(1, side / across) }
        return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    companion object {
        const val SHOW_MS = 3000L
    }
}
