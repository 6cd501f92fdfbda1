// Stands in for chrisbanes PhotoView (not served): an ImageView that scales its picture about the centre between a
// minimum and a maximum scale, and hands single taps to an OnViewTapListener.
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

fun interface OnViewTapListener {
    fun onViewTap(view: View, x: Float, y: Float)
}

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var minScale = 1f
    private var maxScale = 3f
    private var currentScale = 1f
    private var tapListener: OnViewTapListener? = null
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            tapListener?.onViewTap(this@PhotoView, e.x, e.y)
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    fun getScale() = currentScale

    fun setMinimumScale(scale: Float) {
        // Neither this nor setMaximumScale checks order, whereas PhotoView throws
        // IllegalArgumentException when the minimum, medium and maximum scales are out of order.
        minScale = scale
    }

    fun setMaximumScale(scale: Float) {
        maxScale = scale
    }

    fun setScale(scale: Float, animate: Boolean) {
        // animate is ignored and the scale applies at once; PhotoView animates the change when it
        // is true.
        currentScale = scale.coerceIn(minScale, maxScale)
        fit()
    }

    fun setOnViewTapListener(listener: OnViewTapListener?) {
        tapListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event) || super.onTouchEvent(event)

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fit()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    /** The picture fits the view at scale 1 and grows about the view's centre. */
    private fun fit() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val s = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight) * currentScale
        imageMatrix = Matrix().apply {
            setScale(s, s)
            postTranslate((width - d.intrinsicWidth * s) / 2, (height - d.intrinsicHeight * s) / 2)
        }
    }
}
