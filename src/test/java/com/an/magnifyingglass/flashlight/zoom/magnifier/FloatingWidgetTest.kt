/*
 * End-to-end Robolectric tests of the floating capture feature: the Settings switch, the overlay
 * permission answer, the bubble and capture services, the preview window, the screenshot viewer
 * and the text result. The helpers chain in order, switchOn, overlayAnswer, bubbleOn, capture,
 * each consuming the intents the step before started. The w360dp-h640dp-xhdpi qualifiers give a
 * 720x1280-pixel screen, the size the assertions use.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.app
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.idle
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.dialogYes
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.waitFor
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import com.an.magnifyingglass.flashlight.zoom.magnifier.widgets.ViewPreview
import host.MediaStoreProvider
import host.ShadowScreenCapture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSettings
import java.io.File

/** The floating bubble captures the screen, previews it, opens it in the photo viewer and gets its text. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FloatingWidgetTest {
    @Before
    fun setUp() {
        AppDriver.reset()
        MediaStoreProvider.register()
        // Every media source gets a 150 ms length and no preparation delay, so sounds played
        // during a capture can run under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(150, 0) }
    }

    /**
     * Searches every window added through the window manager, where the bubble, remove area and
     * preview are found.
     */
    private fun window(id: Int): View? = WindowManagerGlobal.getInstance().windowViews.firstNotNullOfOrNull { it.findViewById(id) }
    /**
     * Null when no preview window is up, and also when more than one is.
     */
    private fun preview() = WindowManagerGlobal.getInstance().windowViews.filterIsInstance<ViewPreview>().singleOrNull()

    /** The next start of [cls] the app asked for; earlier requests (system screens) are passed over. */
    private fun started(cls: Class<*>): Intent? =
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }

    /**
     * Event and down times of 0 and no meta state; the view gets the event directly, so x and y go
     * straight to its own touch handling.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /** Home, Settings, the floating switch on, the first-use notice: Start now. The system's overlay screen follows. */
    private fun switchOn(): MainActivity {
        val main = AppDriver.toHome()
        main.findViewById<View>(R.id.btn_settings).performClick()
        idle()
        main.findViewById<View>(R.id.switch_floating).performClick()
        idle()
        dialogYes()
        return main
    }

    /** The user leaves the system's overlay screen, having allowed the overlay or not. */
    private fun overlayAnswer(main: MainActivity, allowed: Boolean) {
        ShadowSettings.setCanDrawOverlays(allowed)
        // The result code is always RESULT_OK; only the overlay setting differs between the two
        // answers, so what follows depends on that setting alone.
        main.activityResultRegistry.dispatchResult(shadowOf(main).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        idle()
    }

    private fun bubbleOn(): ServiceController<FloatingWidgetService> {
        // switchOn has already answered the notice; allowing the overlay lets the app start the
        // bubble service.
        overlayAnswer(switchOn(), true)
        // The service intent the app started, run with start id 1.
        return Robolectric.buildService(FloatingWidgetService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            .also { idle() }
    }

    /** A tap on the bubble, consent given in the system's dialog, the capture service run by the system. */
    private fun capture(): ScreenshotService {
        val bubble = window(R.id.collapse_view)!!
        // Down and up at one point with no move between reads as a tap, not a drag.
        touch(bubble, MotionEvent.ACTION_DOWN, 20f, 120f)
        touch(bubble, MotionEvent.ACTION_UP, 20f, 120f)
        idle()
        val consent = Robolectric.buildActivity(FloatingWidgetService.ConsentActivity::class.java, started(FloatingWidgetService.ConsentActivity::class.java)).setup().get()
        // Answers the capture request the consent screen started, with RESULT_OK and the data
        // ShadowScreenCapture.consent() returns.
        shadowOf(consent).receiveResult(shadowOf(consent).nextStartedActivityForResult.intent, Activity.RESULT_OK, ShadowScreenCapture.consent())
        // idle(1) lets the capture run but stays under the preview's 3 s, so preview() still finds
        // it afterwards.
        return Robolectric.buildService(ScreenshotService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
            .also { idle(1) }
    }

    private fun picture(uri: Uri) = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }

    @Test
    fun bubbleCapturesTheScreenAndGetsItsText() {
        bubbleOn()
        val service = capture()
        val preview = preview()!!
        preview.getChildAt(0).performClick()
        val open = started(ViewScreenshotActivity::class.java)!!
        // The capture service has stopped itself by the time its preview is tapped.
        assertTrue(shadowOf(service).isStoppedBySelf)
        val uri = open.getParcelableExtra<Uri>("uri")!!
        app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!.use {
            it.moveToFirst()
            // trimEnd accepts the stored path with or without a trailing slash.
            assertEquals("DCIM/Screenshots", it.getString(0).trimEnd('/'))
        }
        // The whole 720x1280 screen: nothing of it is transparent.
        assertEquals(720, picture(uri).width)
        assertEquals(1280, picture(uri).height)

        val viewer = Robolectric.buildActivity(ViewScreenshotActivity::class.java, open).setup().get()
        // Polled, since the picture is not set yet right after setup.
        waitFor { viewer.findViewById<ImageView>(R.id.photo_view).drawable != null }
        MediaDriver.online()
        viewer.findViewById<View>(R.id.btn_get_text).performClick()
        var result: Intent? = null
        // Polled until the text screen has been started; other starts met on the way are consumed.
        waitFor { started(TextResultActivity::class.java)?.also { result = it } != null }
        val text = Robolectric.buildActivity(TextResultActivity::class.java, result).setup().get()
        idle()
        val words = text.findViewById<TextView>(R.id.txt_result).text.toString()
        // What Settings showed under the bubble.
        assertTrue(words, words.contains("Floating magnifier button") && words.contains("Privacy policy"))
    }

    @Test
    fun screenshotViewerDeletesTheScreenshotThroughTheSystemRequest() {
        bubbleOn()
        capture()
        preview()!!.getChildAt(0).performClick()
        val open = started(ViewScreenshotActivity::class.java)!!
        val uri = open.getParcelableExtra<Uri>("uri")!!
        // The file path is read before deletion, since the row is gone afterwards.
        val file = File(app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) })
        val viewer = Robolectric.buildActivity(ViewScreenshotActivity::class.java, open).setup().get()
        idle()
        viewer.findViewById<View>(R.id.btn_delete).performClick()
        dialogYes()
        // The system's confirmation of the delete is answered here.
        MediaStoreProvider.answerDeleteRequest(viewer)
        idle()
        assertFalse(file.exists())
        assertEquals(0, app.contentResolver.query(uri, null, null, null, null)!!.use { it.count })
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun previewHasTheShapeOfTheScreenInEachOrientation() {
        bubbleOn()
        capture()
        // 19% of the short side plus a margin of 8% of it across; the long side in proportion plus the margin.
        assertEquals(193, (preview()!!.layoutParams as WindowManager.LayoutParams).width)
        assertEquals(400, (preview()!!.layoutParams as WindowManager.LayoutParams).height)
        // Waits past SHOW_MS so the first preview has ended and preview() finds only the new one.
        idle(3)
        // Landscape from here: the next capture is 1280x720 and the preview's sides swap.
        RuntimeEnvironment.setQualifiers("+land")
        idle()
        capture()
        val lp = preview()!!.layoutParams as WindowManager.LayoutParams
        assertEquals(400, lp.width)
        assertEquals(193, lp.height)
        preview()!!.getChildAt(0).performClick()
        val picture = picture(started(ViewScreenshotActivity::class.java)!!.getParcelableExtra("uri")!!)
        assertEquals(1280, picture.width)
        assertEquals(720, picture.height)
    }

    @Test
    fun cancellingTheFirstUseNoticeLeavesTheBubbleOffWithoutAskingAgain() {
        val main = AppDriver.toHome()
        main.findViewById<View>(R.id.btn_settings).performClick()
        idle()
        main.findViewById<View>(R.id.switch_floating).performClick()
        idle()
        val notice = ShadowDialog.getLatestDialog()
        notice.findViewById<View>(R.id.btn_cancel).performClick()
        idle()
        assertFalse(main.findViewById<CompoundButton>(R.id.switch_floating).isChecked)
        assertFalse(app.config.floating)
        // The latest dialog is still the notice: cancelling opened nothing new.
        assertEquals(notice, ShadowDialog.getLatestDialog())
    }

    @Test
    fun aCaptureWithoutConsentEndsTheServiceAndFreesItsLocksThoughStartedTwice() {
        ScreenshotService.setScreenshotPermission(null)
        // No consent stored; started with id 1, then once more with id 2.
        val service = Robolectric.buildService(ScreenshotService::class.java).create().startCommand(0, 1)
        // The wake lock taken on the first start; it must be released by destroy even after two
        // starts.
        val wakeLock = ShadowPowerManager.getLatestWakeLock()
        service.startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        assertFalse(wakeLock.isHeld)
    }

    @Test
    fun nothingIsDrawnOverAppsWithoutOverlayPermission() {
        val main = switchOn()
        // Denied: the switch goes back off and there is no service start to consume.
        overlayAnswer(main, false)
        assertFalse(main.findViewById<CompoundButton>(R.id.switch_floating).isChecked)
        assertNull(shadowOf(app).nextStartedService)
        // Started anyway (e.g. by the system), the bubble draws nothing and stops.
        val bubble = Robolectric.buildService(FloatingWidgetService::class.java).create().get()
        assertNull(window(R.id.collapse_view))
        assertTrue(shadowOf(bubble).isStoppedBySelf)
    }

    @Test
    fun servicesStopAtTheirEnd() {
        val bubble = bubbleOn()
        // The permission withdrawn while the bubble is up: the capture shows no preview and still ends.
        ShadowSettings.setCanDrawOverlays(false)
        val capture = capture()
        assertNull(preview())
        // Waits a full SHOW_MS before checking that the capture service stopped itself.
        idle(3)
        assertTrue(shadowOf(capture).isStoppedBySelf)
        // Dragged onto the remove area (bottom middle of the 720x1280 screen), the bubble stops.
        val view = window(R.id.collapse_view)!!
        touch(view, MotionEvent.ACTION_DOWN, 20f, 120f)
        // Moves to x 360, the middle of 720, and y 1200, 80 pixels above the bottom of 1280.
        touch(view, MotionEvent.ACTION_MOVE, 360f, 1200f)
        idle()
        assertTrue(window(R.id.remove_img)!!.isShown)
        touch(view, MotionEvent.ACTION_UP, 360f, 1200f)
        assertTrue(shadowOf(bubble.get()).isStoppedBySelf)
        // Dropping the bubble on the remove area also turns the floating setting off.
        assertFalse(app.config.floating)
        bubble.destroy()
        assertNull(window(R.id.collapse_view))
    }
}
