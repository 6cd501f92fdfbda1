/*
 * Drives the camera screens end to end under Robolectric. MediaDriver and HostCamera are prepared
 * with a JPEG feed, and AppDriver brings the app to home. Each test then taps buttons, drags seek
 * bars and waits for what HostCamera exposes (the streaming camera id, the repeating
 * CaptureRequest) or for analytics log lines. The camera and the app's own work run off the main
 * thread, so the helpers mix main-looper idling with real sleeps (pump) and poll with a bound
 * (waitFor). tearDown waits for the ProcessCameraProvider to shut down, so no camera stays bound
 * into the next test.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.nav
import com.an.magnifyingglass.flashlight.zoom.magnifier.MainActivity
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.dialog.TutorialCameraDialog
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import host.HostCamera
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MagnifyCameraTest {
    private lateinit var main: MainActivity
    private val app get() = AppDriver.app
    /**
     * DCIM/Magnifier in public external storage, where saved photos and videos are expected.
     */
    private val album get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Magnifier")

    @Before
    fun setUp() {
        MediaDriver.setUp()
        HostCamera.install(javaClass.getResourceAsStream("/camera_feed.jpg")!!.readBytes())
        main = AppDriver.toHome()
        MediaDriver.online()
    }

    @After
    fun tearDown() {
        // Both futures are awaited through waitFor, which keeps pumping the main looper instead of
        // blocking it. get() is called only once getInstance is done.
        val provider = ProcessCameraProvider.getInstance(app).also { future -> waitFor { future.isDone } }.get()
        provider.shutdownAsync().also { future -> waitFor { future.isDone } }
    }

    /**
     * Each round advances the paused main looper's clock by 200 ms and sleeps 20 ms of wall time
     * so background threads can post their results. The default of 3 rounds gives 600 ms of looper
     * time.
     */
    private fun pump(times: Int = 3) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(20)
    }

    private fun waitFor(what: () -> Boolean) {
        // Up to 200 polls with one pump each: about 40 s of looper time and at least 4 s of wall
        // time before "Timed out" is thrown. The condition is checked before each pump.
        repeat(200) { if (what()) return; pump(1) }
        throw AssertionError("Timed out")
    }

    private fun <T : View> view(id: Int): T = main.findViewById(id)

    /** The app ignores taps within 500 ms (wall clock) of the previous one, as a user's finger would. */
    private fun tap(id: Int) {
        Thread.sleep(550)
        view<View>(id).performClick()
        pump()
    }

    private fun drag(id: Int, progress: Int) {
        // Setting progress in code reports fromUser = false, so the listener is called again by
        // hand with fromUser = true, as a real drag would report.
        val bar = view<SeekBar>(id).apply { this.progress = progress }
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, progress, true)
        pump()
    }

    private fun openCamera(tool: Int = R.id.btn_magnify_camera, tutorial: Boolean = false) {
        // tutorial sets whether the tutorial dialog may show. streamingCameraId is cleared first,
        // so the wait only ends when a camera starts streaming again.
        AppDriver.prefs.isShowTutorialValid = tutorial
        HostCamera.streamingCameraId = null
        tap(tool)
        waitFor { HostCamera.streamingCameraId != null }
    }

    /**
     * Counts analytics log lines for magnify_camera_photo. capture waits for the count to rise, so
     * an earlier photo's line cannot end the wait.
     */
    private fun photosTaken() = ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.contains("magnify_camera_photo") }

    private fun capture() {
        val taken = photosTaken()
        tap(R.id.btn_capture)
        waitFor { photosTaken() > taken }
    }

    private fun screen() = app.resources.getResourceEntryName(main.nav().currentDestination!!.id)

    /**
     * The share goes through a chooser, and the intent actually sent is its EXTRA_INTENT. Reading
     * nextStartedActivity also takes it off the queue.
     */
    private fun shared(): Intent = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!

    /**
     * Takes a photo, taps Get text and waits for textResultFragment.
     */
    private fun toTextResult() {
        openCamera()
        capture()
        tap(R.id.btn_get_text)
        waitFor { screen() == "textResultFragment" }
    }

    @Test
    fun previewTutorialZoomBrightnessTorchSwitchFullScreenClose() {
        openCamera(R.id.btn_glass, tutorial = true)
        val tutorial = ShadowDialog.getLatestDialog() as TutorialCameraDialog
        val steps = tutorial.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // Six taps on the dialog's content view step through the tutorial and close it; closing
        // also clears isShowTutorialValid.
        repeat(6) { steps.performClick() }
        pump()
        assertTrue(!tutorial.isShowing && AppDriver.prefs.isShowTutorialValid == false)

        tap(R.id.btn_adjust_zoom)
        // The label is progress + 1, so progress 5 reads "6X". A repeating request without a zoom
        // ratio counts as 1 in the wait below.
        drag(R.id.seek_bar, 5)
        assertEquals("6X", view<TextView>(R.id.tv_zoom_level).text)
        waitFor { (HostCamera.repeatingRequest?.get(CaptureRequest.CONTROL_ZOOM_RATIO) ?: 1f) > 1f }

        tap(R.id.btn_adjust_brightness)
        drag(R.id.seek_bar_brightness, 75)
        // Bar value 75 becomes a window brightness of 0.75, i.e. the bar is read as a percentage.
        assertEquals(0.75f, main.window.attributes.screenBrightness)

        tap(R.id.btn_flash)
        waitFor { HostCamera.repeatingRequest?.get(CaptureRequest.FLASH_MODE) == CaptureRequest.FLASH_MODE_TORCH }

        tap(R.id.btn_switch_camera)
        // The front camera streams as id "1". config.currentCamera reads 0 while it is shown and 1
        // after the screen closes.
        waitFor { HostCamera.streamingCameraId == "1" }
        assertEquals(0, app.config.currentCamera)

        // A first touch on the preview hides the toolbar and a second touch shows it again.
        view<View>(R.id.camera_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.GONE, view<View>(R.id.toolbar).visibility)
        view<View>(R.id.camera_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.VISIBLE, view<View>(R.id.toolbar).visibility)

        tap(R.id.btn_close)
        assertEquals("homeFragment", screen())
        assertEquals(1, app.config.currentCamera)
    }

    @Test
    fun photoShareSaveClear() {
        openCamera()
        capture()
        tap(R.id.btn_share)
        val send = shared()
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared photo is a content URI whose authority is the package name plus
        // ".fileprovider".
        assertEquals("${app.packageName}.fileprovider", send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.authority)

        // A snapshot taken before saving, so only rows added by the save are counted.
        val before = queryAlbum()
        tap(R.id.btn_save)
        // Android 10+ (the branch SDK 35 takes): a media store row under DCIM/Magnifier, the file written through it.
        waitFor { (queryAlbum() - before).isNotEmpty() }
        val (name, path) = (queryAlbum() - before).single()
        assertTrue(name.endsWith(".jpg") && File(path).length() > 0 && File(path).parentFile == album)

        // Fifteen rounds (3 s of looper time) pass before the second capture.
        pump(15)
        capture()
        tap(R.id.btn_clear)
        // Clear brings back the preview layout rl and hides the photo review.
        assertTrue(view<View>(R.id.rl).isShown && !view<View>(R.id.rl_take_photo).isShown)
    }

    /**
     * Lists JPEG rows whose relative path starts with DCIM/Magnifier as (display name, DATA path)
     * pairs. A row is kept only once the file of that name in album has bytes, so a row whose file
     * is still empty is not counted.
     */
    private fun queryAlbum() = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA),
        "${MediaStore.MediaColumns.RELATIVE_PATH} LIKE 'DCIM/Magnifier%' AND ${MediaStore.MediaColumns.MIME_TYPE}='image/jpeg'", null, null)!!
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList() }
        .filter { (name, _) -> File(album, name).length() > 0 }

    @Test
    fun videoRecordShareSave() {
        openCamera()
        tap(R.id.btn_video)
        // In video mode the btn_photo label shows the video string.
        assertEquals(app.getString(R.string.video), view<TextView>(R.id.btn_photo).text)
        tap(R.id.btn_capture)
        // While recording, the red dot is shown and animated. The next pump(10) records for 2 s of
        // looper time.
        assertTrue(view<View>(R.id.redDot).isShown && view<View>(R.id.redDot).animation != null)
        pump(10)
        tap(R.id.btn_capture)
        waitFor { view<View>(R.id.rl_take_photo).isShown }
        tap(R.id.btn_share)
        assertEquals("video/*", shared().type)
        tap(R.id.btn_save)
        assertEquals(app.getString(R.string.video_saved), ShadowToast.getTextOfLatestToast())
        // Exactly one mp4 is in the album, and it must be larger than the JPEG feed.
        assertTrue(album.listFiles()!!.single { it.name.endsWith(".mp4") }.length() > HostCamera.picture.size)

        // Photo mode chosen while recording: the recording's end brings no review and leaves no file.
        tap(R.id.btn_capture)
        pump(10)
        Thread.sleep(550)
        // performClick is called directly, not through tap, so no pump runs before the timed
        // idling below.
        view<View>(R.id.btn_video).performClick()
        // Time enough for the recording to end, but less than the half second before the screen resets.
        repeat(40) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        assertFalse(view<View>(R.id.rl_take_photo).isShown)
        pump()
        // The recording's temporary mp4 in cacheDir must be gone.
        waitFor { app.cacheDir.listFiles()!!.none { it.name.endsWith(".mp4") } }
    }

    @Test
    fun flashWithoutABackCameraDoesNothing() {
        // With camera "0" removed, the camera is opened without openCamera's wait for streaming.
        // Tapping flash must leave the user on magnifyCameraFragment.
        shadowOf(app.getSystemService(CameraManager::class.java)).removeCamera("0")
        AppDriver.prefs.isShowTutorialValid = false
        tap(R.id.btn_magnify_camera)
        tap(R.id.btn_flash)
        assertEquals("magnifyCameraFragment", screen())
    }

    @Test
    fun getTextShowsThePicturesWords() {
        toTextResult()
        val text = view<TextView>(R.id.txt_result).text.toString()
        // The feed's words must appear in the recognized text; the text is also the failure
        // message.
        assertTrue(text, text.contains("HELLO") && text.contains("MAGNIFIER"))
    }

    @Test
    fun textResultCopyShareBackWithRatePrompt() {
        toTextResult()
        val text = view<TextView>(R.id.txt_result).text.toString()
        tap(R.id.btn_copy)
        assertEquals(text, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(app.getString(R.string.copied), ShadowToast.getTextOfLatestToast())
        tap(R.id.btn_share)
        assertEquals(text, shared().getStringExtra(Intent.EXTRA_TEXT))
        // With every number from 1 to 100 in configFunctionShowRate, the back press must leave a
        // dialog that holds btn_rate.
        app.config.configFunctionShowRate = (1..100).joinToString(",")
        tap(R.id.btn_back)
        assertEquals("homeFragment", screen())
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_rate) != null)
    }

    @Test
    fun toolFrameFollowsToolType() {
        val frames = mapOf(R.id.btn_glass to R.drawable.magnifier_glass, R.id.btn_microscope to R.drawable.microscope_camera,
            R.id.btn_gun to R.drawable.gun_camera, R.id.btn_binocular to R.drawable.binocular_camera,
            R.id.btn_compass to R.drawable.compass_camera)
        openCamera(R.id.btn_magnify_camera)
        // The plain magnify camera shows no tool frame.
        assertEquals(View.GONE, view<View>(R.id.tool_view).visibility)
        // Each tool is reached by closing and reopening the camera. Its frame is checked by the
        // resource id the drawable was created from.
        for ((button, frame) in frames) {
            tap(R.id.btn_close)
            openCamera(button)
            assertEquals(frame, shadowOf(view<ImageView>(R.id.tool_view).drawable).createdFromResId)
        }
    }

    @Test
    fun toolsTabOpensAToolPreviewWithItsFrameAndZoom() {
        tap(R.id.toolsFragment2)
        HostCamera.streamingCameraId = null
        tap(R.id.ll_gun)
        waitFor { HostCamera.streamingCameraId != null }
        assertEquals("openToolFragment", screen())
        assertEquals(R.drawable.gun_camera, shadowOf(view<ImageView>(R.id.imageView).drawable).createdFromResId)
        drag(R.id.seek_bar, 50)
        waitFor { (HostCamera.repeatingRequest?.get(CaptureRequest.CONTROL_ZOOM_RATIO) ?: 1f) > 1f }
        // Away and back: the camera is bound again, at the bar's zoom.
        HostCamera.streamingCameraId = null
        // Both values are cleared, so the waits below pass only on a new bind and a new zoomed
        // request.
        HostCamera.repeatingRequest = null
        AppDriver.awayAndBack()
        waitFor { HostCamera.streamingCameraId != null }
        waitFor { (HostCamera.repeatingRequest?.get(CaptureRequest.CONTROL_ZOOM_RATIO) ?: 1f) > 1f }

        val frames = mapOf(R.id.ll_handheld to R.drawable.handhald_glass, R.id.ll_binocular to R.drawable.binocular_glass,
            R.id.ll_watch to R.drawable.watch_glass, R.id.ll_dermatologist to R.drawable.dermatilogic_glass)
        for ((tool, frame) in frames) {
            // Back to the tools list before each next tool.
            back()
            tap(tool)
            assertEquals(frame, shadowOf(view<ImageView>(R.id.imageView).drawable).createdFromResId)
        }
    }

    @Test
    fun systemBackLeavesAToolAfterTheCameraRollWasOpenedFromTheCamera() {
        openCamera()
        tap(R.id.btn_gallery)
        assertEquals("cameraRollFragment", screen())
        back()
        assertEquals("magnifyCameraFragment", screen())
        back()
        assertEquals("homeFragment", screen())
        tap(R.id.toolsFragment2)
        tap(R.id.ll_gun)
        assertEquals("openToolFragment", screen())
        back()
        assertEquals("toolsFragment2", screen())
    }

    private fun back() {
        // Sleeps 550 ms as tap does, then sends back through the dispatcher as the system would,
        // and pumps.
        Thread.sleep(550)
        main.onBackPressedDispatcher.onBackPressed()
        pump()
    }

    @Test
    fun zoomBarStepIsATenthOfLinearZoomOnEitherCamera() {
        openCamera()
        // Progress 3 gives linearZoom 0.3 and the label "4X". After switching, the front camera
        // must reach the same 0.3.
        drag(R.id.seek_bar, 3)
        // The provider's future is already done once the camera streams, so get() returns at once.
        val provider = ProcessCameraProvider.getInstance(app).get()
        waitFor { provider.getCameraInfo(CameraSelector.DEFAULT_BACK_CAMERA).zoomState.value?.linearZoom == 0.3f }
        assertEquals("4X", view<TextView>(R.id.tv_zoom_level).text)
        tap(R.id.btn_switch_camera)
        waitFor { provider.getCameraInfo(CameraSelector.DEFAULT_FRONT_CAMERA).zoomState.value?.linearZoom == 0.3f }
    }

    @Test
    fun blankPictureGivesNoTextFound() {
        // A plain white 640×480 JPEG at quality 90 replaces the feed before the camera opens. The
        // capture then holds no words, which gives the no_text_found toast and no navigation.
        val blank = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        HostCamera.picture = ByteArrayOutputStream().also { blank.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        openCamera()
        capture()
        tap(R.id.btn_get_text)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_text_found) }
        assertEquals("magnifyCameraFragment", screen())
    }
}
