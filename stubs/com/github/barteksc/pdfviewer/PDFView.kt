// Stands in for barteksc android-pdf-viewer's PDFView, whose pdfium renderer is native and can't load here: the
// document is opened and its pages rendered by pdfbox-android (served); a vertical fling (horizontal when set) turns
// the page, a double tap zooms, and load, error and page changes are reported on the main thread.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import java.io.InputStream
import java.util.concurrent.Executors
import kotlin.math.abs

class PDFView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var minZoom = 1f
    var maxZoom = 3f
    var zoom = 1f
        private set
    var currentPage = 0
        private set
    var pageCount = 0
        private set
    private var document: PDDocument? = null
    private var renderer: PDFRenderer? = null
    private var pageBitmap: Bitmap? = null
    private var config: Configurator? = null
    private val main = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val c = config ?: return false
            if (!c.swipe) return false
            val v = if (c.horizontal) velocityX else velocityY
            if (abs(v) < abs(if (c.horizontal) velocityY else velocityX)) return false
            jumpTo(currentPage + if (v < 0) 1 else -1)
            return true
        }
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (config?.doubletap != true) return false
            // Double tap toggles between minZoom and twice minZoom, capped at maxZoom; the library
            // steps to its middle zoom, then its maximum, about the tapped point, and then resets.
            zoomWithAnimation(if (zoom > minZoom) minZoom else minOf(maxZoom, minZoom * 2))
            return true
        }
    })

    fun fromUri(uri: Uri?) = Configurator { context.contentResolver.openInputStream(uri!!)!! }

    fun fromAsset(assetName: String?) = Configurator { context.assets.open(assetName!!) }

    fun zoomWithAnimation(scale: Float) {
        zoom = scale.coerceIn(minZoom, maxZoom)
        // The zoom applies at once on the next draw; the library animates it.
        invalidate()
    }

    fun jumpTo(page: Int) {
        if (pageCount == 0) return
        val p = page.coerceIn(0, pageCount - 1)
        val changed = p != currentPage || pageBitmap == null
        currentPage = p
        if (!changed) return
        val r = renderer ?: return
        worker.execute {
            try {
                val bitmap = r.renderImage(p, 1f)
                main.post { if (currentPage == p) { pageBitmap = bitmap; invalidate() } }
            } catch (e: Exception) {
                Log.w("PDFView", "Page $p not rendered", e)
            }
        }
        config?.pageChange?.invoke(p, pageCount)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event) || super.onTouchEvent(event)

    override fun onDraw(canvas: Canvas) {
        val b = pageBitmap ?: return
        // Only the current page is drawn, scaled to the view's width times zoom; the library lays
        // all pages out one after another in a single scroll.
        val s = width.toFloat() / b.width * zoom
        canvas.save()
        canvas.translate((width - b.width * s) / 2, 0f)
        canvas.scale(s, s)
        canvas.drawBitmap(b, 0f, 0f, null)
        canvas.restore()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        worker.execute { document?.close() }
        worker.shutdown()
    }

    inner class Configurator(private val source: () -> InputStream) {
        internal var swipe = true
        internal var horizontal = false
        internal var doubletap = true
        internal var pageChange: ((Int, Int) -> Unit)? = null
        private var defaultPage = 0
        private var password: String? = null
        private var load: ((Int) -> Unit)? = null
        private var error: ((Throwable) -> Unit)? = null

        fun enableSwipe(enable: Boolean) = apply { swipe = enable }
        fun swipeHorizontal(horizontal: Boolean) = apply { this.horizontal = horizontal }
        fun enableDoubletap(enable: Boolean) = apply { doubletap = enable }
        fun defaultPage(page: Int) = apply { defaultPage = page }
        /**
         * This and the scroll handle, antialiasing and spacing options below are accepted and
         * ignored here; the library renders annotations, adds the handle, antialiases and spaces
         * the pages.
         */
        fun enableAnnotationRendering(enable: Boolean) = this
        fun password(password: String?) = apply { this.password = password }
        fun scrollHandle(scrollHandle: Any?) = this
        fun enableAntialiasing(enable: Boolean) = this
        fun spacing(spacing: Int) = this
        fun onLoad(listener: (nbPages: Int) -> Unit) = apply { load = listener }
        fun onError(listener: (t: Throwable) -> Unit) = apply { error = listener }
        fun onPageChange(listener: (page: Int, pageCount: Int) -> Unit) = apply { pageChange = listener }

        fun load() {
            config = this
            worker.execute {
                try {
                    val doc = source().use { PDDocument.load(it, password ?: "") }
                    main.post {
                        document?.let { old -> worker.execute { old.close() } }
                        document = doc
                        renderer = PDFRenderer(doc)
                        pageCount = doc.numberOfPages
                        pageBitmap = null
                        zoom = minZoom
                        load?.invoke(pageCount)
                        jumpTo(defaultPage)
                    }
                } catch (e: Exception) {
                    main.post { error?.invoke(e) }
                }
            }
        }
    }
}
