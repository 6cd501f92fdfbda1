/*
 * Runs a foreground service that starts a screen capture and shows the result in a floating
 * preview at the bottom-start corner of the screen. onCreate works out the preview size from the
 * real display size and sets up the preview's callbacks. Each start command posts a notification,
 * takes the wake and wifi locks, goes foreground and reads the "portrait" extra. It then starts a
 * new projection from the permission intent held in the companion object and hands it to
 * ScreenshotManager. Results arrive through screenshotResult, which sizes and adds the overlay.
 * When the preview ends, the overlay is removed and the service stops; onDestroy then releases the
 * locks and drops the notification.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.PixelFormat
import android.graphics.Point
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.core.app.NotificationCompat

import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AppUtils
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ScreenshotManager
import com.an.magnifyingglass.flashlight.zoom.magnifier.widgets.ViewPreview

class ScreenshotService : Service() {
    // wake/wifi locks
    val WAKELOCK_TAG = "FlutterBackgroundPlugin:Wakelock"
    val WIFILOCK_TAG = "FlutterBackgroundPlugin:WifiLock"

    private lateinit var mediaProjectionManager: MediaProjectionManager
    private lateinit var manager: WindowManager
    /**
     * Shared by onCreate, which sets type, flags, format and gravity, and by screenshotResult,
     * which sets width and height for each result before the view is added.
     */
    private lateinit var previewParams: WindowManager.LayoutParams
    private lateinit var viewPreview: ViewPreview
    private var screenshotManager: ScreenshotManager? = null
    private var mediaProjection: MediaProjection? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null

    /**
     * Chooses the preview orientation and is passed to startProjection; a start intent without the
     * extra keeps the last value.
     */
    private var portrait = false
    /**
     * Preview size in pixels for portrait; screenshotResult swaps the two for landscape.
     */
    private var width = 0
    private var height = 0
    /**
     * Keeps addViewLock from adding the overlay twice and removeViewLock from removing one that
     * was never added.
     */
    private var previewAdded = false

    override fun onCreate() {
        super.onCreate()
        mediaProjectionManager = getSystemService(MediaProjectionManager::class.java) as MediaProjectionManager
        manager = getSystemService(Service.WINDOW_SERVICE) as WindowManager
        val point = Point()
        (getSystemService(Service.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
        val size = intArrayOf(point.x, point.y, 0)
        AppUtils.putSize(this, size)
        val screenWidth = AppUtils.getWidthScreen(this)
        val sizes = AppUtils.getSizes(this)
        // padding added around the preview on both axes
        val margin = screenWidth * 2 / 25
        // Integer math. For example, screenWidth 1000 gives margin 80 and width 190 + 80 = 270.
        // With sizes 1000x2000 (2000x1000 when taken in landscape), height is 270 * 2000 / 1000 + 80 = 620.
        width = 19 * screenWidth / 100 + margin
        height = width * sizes.max() / sizes.min() + margin
        previewParams = WindowManager.LayoutParams()
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older versions
        // use the system error type with translucent status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            previewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            // Not focusable, so key input keeps going to the app underneath the preview.
            previewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        } else {
            previewParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            previewParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        }
        previewParams.format = PixelFormat.TRANSLUCENT
        previewParams.gravity = Gravity.START or Gravity.BOTTOM
        viewPreview = ViewPreview(this)
        viewPreview.setShowEndResult(object : ViewPreview.ShowEndResult {
            // Ending the preview both removes the overlay and stops the service.
            override fun onEnd() {
                removeViewLock()
            }

            override fun onClickImage(uri: Uri) {
                val i = Intent(this@ScreenshotService, ViewScreenshotActivity::class.java)
                i.putExtra("uri", uri)
                // NEW_TASK is needed because the activity is started from a service context; the
                // read grant lets the viewer open the image uri.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(i)
            }
        })
        // screenshotResult is a property set up at construction, so it already exists when it is
        // passed here.
        screenshotManager = ScreenshotManager(this, screenshotResult)

    }

    /**
     * Does nothing if the overlay is already shown or the app may not draw overlays.
     */
    fun addViewLock() {
        if (previewAdded) {
            return
        }
        if (!Settings.canDrawOverlays(this@ScreenshotService)) {
            return
        }
        // Set before addView, so a second result does not add the view again even if addView
        // throws.
        previewAdded = true
        viewPreview?.setVisibility(View.VISIBLE)
        try {
            if (manager != null) {
                manager!!.addView(viewPreview, previewParams)
            }
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Stops the service even when no overlay was shown, so it also serves as the exit path for
     * errors in checkPermissionAndStartRecord.
     */
    fun removeViewLock() {
        if (previewAdded) {
            previewAdded = false
            viewPreview?.beGone()
            try {
                manager!!.removeView(viewPreview)
            } catch (e: IllegalStateException) {
            }
        }
        stopSelf()
    }


    /**
     * With width 270 and height 620, a portrait result gets a 270x620 window and a landscape one
     * gets 620x270. A null uri throws at setPreview.
     */
    private val screenshotResult: ScreenshotResult = object : ScreenshotResult {
        override fun onImageResult(uri: Uri?, cropped: Boolean) {
            if (portrait) {
                if (previewParams != null) previewParams!!.width = width
                if (previewParams != null) previewParams!!.height = height
            } else {
                if (previewParams != null) previewParams!!.width = height
                if (previewParams != null) previewParams!!.height = width
            }
            // The size is set first because addView reads previewParams at the moment it is
            // called.
            addViewLock()
            viewPreview?.setPreview(uri!!, portrait, cropped)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Standard notification (for foreground service)
        val notificationIntent = Intent(this, MainActivity::class.java)
        // Tapping the notification opens MainActivity; the immutable flag keeps the pending intent
        // from being changed by its receiver.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE
        )
        val notification: Notification
        // From API 31, FOREGROUND_SERVICE_IMMEDIATE shows the notification without the system's
        // usual delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val builder = Notification.Builder(this, AppUtils.createChannel(this))
            notification = builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .build()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = Notification.Builder(this, AppUtils.createChannel(this))
            notification = builder.setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .build()
        } else {
            // Below API 26 there are no channels, so this builder gets a small icon and text that
            // the newer branches do not set.
            val builder = NotificationCompat.Builder(this, getString(R.string.app_name))
            notification = builder.setSmallIcon(R.drawable.ic_stat_camera)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.screen_capture))
                .setContentIntent(pendingIntent)
                .build()
        }

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // A later start reuses the lock of the first one, so the lock released at destroy is the
        // one held.
        val newWakeLock = wakeLock ?: powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG)
        // Not reference counted, so one release frees the lock no matter how many times a start
        // acquired it.
        newWakeLock.setReferenceCounted(false)
        // The lock frees itself after 600000 ms even if the service is never destroyed.
        newWakeLock.acquire(1000 * 60 * 10L /*10 minutes*/)
        wakeLock = newWakeLock

        val wifiManager = getSystemService(WIFI_SERVICE) as WifiManager
        val newWifiLock = wifiLock ?: wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, WIFILOCK_TAG)
        newWifiLock.setReferenceCounted(false)
        newWifiLock.acquire()
        wifiLock = newWifiLock

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // The service has to be in the foreground before getMediaProjection is called; from
            // API 33 the media projection type is passed explicitly.
            startForeground(1040, notification)
        } else {
            startForeground(1040, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        }

        if (intent != null) {
            portrait = intent.getBooleanExtra("portrait", portrait)
        }
        // Every start command begins a new capture, including repeated starts of a running
        // service.
        checkPermissionAndStartRecord()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun checkPermissionAndStartRecord() {
        // If setScreenshotPermission was never called, the !! throws. That and any other
        // RuntimeException is logged and ends the service like a finished preview, so it does not
        // stay in the foreground holding its locks with no capture.
        try {
            // A running projection is stopped first, so at most one stays active.
            if (mediaProjection != null) {
                if (mediaProjection != null) mediaProjection!!.stop()
                mediaProjection = null
            }
            val projection =
                mediaProjectionManager!!.getMediaProjection(Activity.RESULT_OK, screenshotPermission!!.clone() as Intent)
            mediaProjection = projection
            if (screenshotManager != null) screenshotManager!!.startProjection(
                projection!!,
                portrait
            )
        } catch (e: RuntimeException) {
            e.printStackTrace()
            removeViewLock()
        }
    }

    /**
     * Only locks still held are released, skipping any whose timeout already ran out.
     */
    private fun cleanupService() {
        if (wakeLock != null && wakeLock!!.isHeld) {
            wakeLock!!.release()
        }
        if (wifiLock != null && wifiLock!!.isHeld) {
            wifiLock!!.release()
        }
        // STOP_FOREGROUND_REMOVE also takes the notification down.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    override fun onDestroy() {
        cleanupService()
        super.onDestroy()
    }

    /**
     * Used only as a started service; binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /**
         * Kept in the companion, so it outlives each service instance and is reused by later
         * starts within the same process.
         */
        private var screenshotPermission: Intent? = null
        public fun setScreenshotPermission(intent: Intent?) {
            screenshotPermission = intent
        }
    }
}
