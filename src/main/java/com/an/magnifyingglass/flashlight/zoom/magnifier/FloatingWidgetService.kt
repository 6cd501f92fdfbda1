/*
 * Keeps two overlay windows while running: a draggable bubble, and a remove target that is hidden
 * except during a drag. DragListener moves the bubble by editing params and calling
 * updateViewLayout. On release, a touch that never passed the slop becomes a capture request
 * through ConsentActivity. A drag that ends inside the remove target turns the setting off and
 * stops the service. ConsentActivity hands the granted permission to ScreenshotService and starts
 * that service in the foreground, and onDestroy removes whichever windows were added.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import kotlin.math.abs

/**
 * The bubble drawn over other apps while Settings' floating-widget switch is on. Dragging it onto the remove area
 * (shown while it moves) stops it; a tap asks for screen-capture consent and, once given, starts ScreenshotService.
 */
class FloatingWidgetService : Service() {
    private lateinit var windowManager: WindowManager
    private lateinit var params: WindowManager.LayoutParams
    private lateinit var removeParams: WindowManager.LayoutParams
    private var floatingView: View? = null
    private var removeView: View? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Without the overlay permission nothing may be drawn over other apps.
        if (!Settings.canDrawOverlays(this)) {
            // Returning here leaves windowManager and both views unset; onDestroy copes because it
            // reads windowManager only for a non-null view.
            stopSelf()
            return
        }
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val inflater = LayoutInflater.from(this)
        val remove = inflater.inflate(R.layout.remove_floating_widget, null)
        // Its window exists from the start, so a drag only has to flip its visibility.
        remove.beGone()
        removeParams = overlayParams(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        windowManager.addView(remove, removeParams)
        removeView = remove
        val bubble = inflater.inflate(R.layout.floating_widget_layout, null)
        // x and y are pixel offsets from the top-left corner that the gravity sets; the bubble
        // starts 100 down, and DragListener rewrites both.
        params = overlayParams(Gravity.TOP or Gravity.START).apply { y = 100 }
        windowManager.addView(bubble, params)
        floatingView = bubble
        bubble.findViewById<View>(R.id.close_floating_view).setOnClickListener { stopSelf() }
        bubble.findViewById<View>(R.id.collapse_view).setOnTouchListener(DragListener())
    }

    /**
     * Shared by both windows: wrap-content size, FLAG_NOT_FOCUSABLE so key input stays with the
     * app underneath, and a translucent format so transparent parts of the layout show through.
     */
    private fun overlayParams(gravity: Int) = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        // From API 26, apps can only draw overlays with TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).also { it.gravity = gravity }

    /** A touch that never moves past the touch slop is a tap. */
    private inner class DragListener : View.OnTouchListener {
        /**
         * Window and raw finger positions at ACTION_DOWN; each move sets the window to start plus
         * total travel instead of adding per-event steps.
         */
        private var startX = 0
        private var startY = 0
        private var touchX = 0f
        private var touchY = 0f
        /**
         * Turns true once travel passes the slop and stays true until the next ACTION_DOWN, so a
         * drag that comes back to its start is still not a tap.
         */
        private var moved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = params.x
                    startY = params.y
                    touchX = event.rawX
                    touchY = event.rawY
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Example: down at raw (300, 500) with the window at (0, 100), then a move to
                    // (340, 490), gives dx 40 and dy -10; with a slop of 24 the window moves to
                    // (40, 90).
                    val dx = (event.rawX - touchX).toInt()
                    val dy = (event.rawY - touchY).toInt()
                    val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                    // Below the slop the bubble stays put and the remove target stays hidden.
                    if (moved || abs(dx) > slop || abs(dy) > slop) {
                        moved = true
                        removeView?.beVisible()
                        params.x = startX + dx
                        params.y = startY + dy
                        windowManager.updateViewLayout(floatingView, params)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    removeView?.beGone()
                    if (!moved) {
                        capture()
                    } else if (overRemoveArea(event.rawX.toInt(), event.rawY.toInt())) {
                        // Removed by the user: the settings switch shows it off.
                        config.floating = false
                        stopSelf()
                    }
                }
            }
            // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
            // this listener.
            return true
        }
    }

    /** The remove area sits where its window's gravity places it on the screen. */
    private fun overRemoveArea(x: Int, y: Int): Boolean {
        val remove = removeView ?: return false
        val metrics = resources.displayMetrics
        val area = Rect()
        // Places a rectangle of the remove view's size inside the whole display, using the
        // window's gravity and offsets. For example, a 200 by 100 view on a 1080 by 2340 display
        // with bottom-center gravity gives left 440, top 2240, right 640 and bottom 2340.
        Gravity.apply(
            removeParams.gravity, remove.width, remove.height,
            Rect(0, 0, metrics.widthPixels, metrics.heightPixels), removeParams.x, removeParams.y, area
        )
        return area.contains(x, y)
    }

    private fun capture() {
        val portrait = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to start this
        // activity; the orientation at the tap travels as the portrait extra.
        startActivity(
            Intent(this, ConsentActivity::class.java)
                .putExtra("portrait", portrait)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    override fun onDestroy() {
        // Each added view is removed from windowManager before its reference is cleared; after an
        // early stop in onCreate both are null and windowManager is never read.
        floatingView?.let { windowManager.removeView(it) }
        removeView?.let { windowManager.removeView(it) }
        floatingView = null
        removeView = null
        super.onDestroy()
    }

    /**
     * Only an activity can ask for the screen-capture consent. Once given, it goes to ScreenshotService with the
     * orientation of the tap; refused, nothing happens.
     */
    class ConsentActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Asks only on first creation; a recreated instance waits for the result of the
            // request already made.
            if (savedInstanceState == null) {
                val manager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                @Suppress("DEPRECATION")
                startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            // Refusal, another request code or a missing result intent all skip straight to
            // finish.
            if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null) {
                ScreenshotService.setScreenshotPermission(data)
                // The portrait extra falls back to true when the launching intent lacks it.
                ContextCompat.startForegroundService(
                    this,
                    Intent(this, ScreenshotService::class.java)
                        .putExtra("portrait", intent.getBooleanExtra("portrait", true))
                )
            }
            // Finishes in every case, so the activity lasts only as long as the consent request.
            finish()
        }

        private companion object {
            const val REQUEST_CAPTURE = 1
        }
    }
}
