/*
 * Drives the gallery, the camera roll and the photo and video viewers of MainActivity under
 * Robolectric. Media is seeded through MediaStoreProvider, mostly into DCIM/Magnifier, and the
 * tests then reach the screens by clicking ids and check the navigation destination, list counts,
 * started intents and which files still exist on disk. Some tests lower Build.VERSION.SDK_INT by
 * reflection to reach the direct delete path, so tearDown puts the level back after every test.
 * The helpers turn a seeded uri into its file, find the current tab page fragment and tap a tab.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.app
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.idle
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.screen
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.at
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.click
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.dialogYes
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.home
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.offline
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.online
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.picture
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.text
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.touch
import com.an.magnifyingglass.flashlight.zoom.magnifier.MediaDriver.waitFor
import com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier.PhotoCameraRollFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier.PhotoFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier.VideoFragment
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.tabs.TabLayout
import host.MediaStoreProvider
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.ByteBuffer

/** Gallery, camera roll, photo and video viewers over the media store stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.an.magnifyingglass"])
class GalleryTest {
    /**
     * A getter, so every access resolves the public DCIM directory of the running test instead of
     * keeping the first test's path.
     */
    private val dcim get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Magnifier")

    @Before
    fun setUp() = MediaDriver.setUp()

    /**
     * SDK_INT is a static field that persists across tests, so a level set to 28 or 29 by a test
     * would reach later tests without this reset to 35.
     */
    @After
    fun tearDown() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)

    /** A short MP4: file type box and movie header (1000 units a second, [millis] long). */
    private fun clip(millis: Int) = File(app.cacheDir, "clip.mp4").apply {
        // The buffer is 140 bytes because the 24-byte ftyp box and the 116-byte moov box fill it
        // exactly; allocate zero-fills, so every byte of mvhd that is not written stays zero.
        writeBytes(ByteBuffer.allocate(140).apply {
            putInt(24); put("ftypisom".toByteArray()); putInt(0x200); put("isommp41".toByteArray())
            // The moov size of 116 is its own 8-byte size and type header plus the 108-byte mvhd
            // box inside it.
            putInt(116); put("moov".toByteArray()); putInt(108); put("mvhd".toByteArray())
            // Because the timescale is 1000, the duration field is in milliseconds, so clip(5000)
            // shows up later as a seek bar max of 5000.
            putInt(0); putInt(0); putInt(0); putInt(1000); putInt(millis); putInt(0x10000); putShort(0x100)
        }.array())
    }

    /**
     * Reads the DISPLAY_NAME of the uri's single row and joins it to dcim, which gives the file
     * that the tests later check with exists(); the row must exist, otherwise moveToFirst fails
     * and getString throws.
     */
    private fun stored(uri: Uri) = File(dcim, app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!
        .use { it.moveToFirst(); it.getString(0) })

    /**
     * screen() is the fragment currently shown, and its child fragments are the tab pages;
     * single() fails the test unless exactly one attached page has type T, so the matching tab has
     * to be shown first.
     */
    private inline fun <reified T : Fragment> MainActivity.page(): T = screen().childFragmentManager.fragments.filterIsInstance<T>().single()
    private fun Fragment.grid() = requireView().findViewById<RecyclerView>(R.id.recycle_view)
    /**
     * Looks the id up in this fragment's own view rather than the activity's, then idles so the
     * work posted by the click runs before the next assertion.
     */
    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick().also { idle() }
    /** Taps the gallery's tab [index]: 0 photos, 1 videos. */
    private fun MainActivity.tab(index: Int) = findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.view.performClick().also { idle() }

    @Test
    fun cameraRollSelectsPhotosAndDeletesThemThroughTheSystemRequest() {
        // The files are kept so the test can count which of the two survive the delete.
        val photos = List(2) { stored(MediaStoreProvider.put(picture, "DCIM/Magnifier")) }
        val main = home()
        main.click(R.id.btn_magnify_camera)
        main.click(R.id.btn_gallery)
        assertEquals(R.id.cameraRollFragment, main.at())
        // Kept before navigating away, so the test can later check that this fragment has left
        // EventBus.
        val cameraRoll = main.screen()
        val roll = main.page<PhotoCameraRollFragment>()
        // A long press starts a selection with the first item, and the title then counts the
        // selected items.
        roll.grid().getChildAt(0).performLongClick()
        idle()
        assertEquals("1 selected", main.text(R.id.title))
        roll.click(R.id.btn_delete)
        dialogYes()
        // At SDK 35 the delete is only carried out once the system delete request is answered,
        // here with the default answer.
        MediaStoreProvider.answerDeleteRequest(main)
        idle()
        // Exactly one of the two files is gone, the grid shrinks to match, and the delete button
        // hides once the selection ends.
        assertEquals(1, photos.count { it.exists() })
        assertEquals(1, roll.grid().adapter!!.itemCount)
        assertEquals(View.GONE, roll.requireView().findViewById<View>(R.id.btn_delete).visibility)
        // Left, the camera roll no longer hears the selection events.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.magnifyCameraFragment, main.at())
        assertFalse(EventBus.getDefault().isRegistered(cameraRoll))
    }

    @Test
    fun galleryListsTheAppsMediaAndSelectFromDeviceCopiesThePickIntoItsFolder() {
        MediaStoreProvider.put(picture, "DCIM/Magnifier")
        MediaStoreProvider.put(clip(3000), "DCIM/Magnifier")
        // Seeded outside the app's folder, so it is not listed in the gallery and can only be
        // reached through the picker.
        val picked = MediaStoreProvider.put(picture, "Pictures/Holiday")
        val main = home()
        main.click(R.id.galleryFragment)
        // Each tab counts only its own kind in DCIM/Magnifier: one photo here and, after switching
        // tabs, one video.
        assertEquals(1, main.page<PhotoFragment>().grid().adapter!!.itemCount)
        main.tab(1)
        assertEquals(1, main.page<VideoFragment>().grid().adapter!!.itemCount)
        main.click(R.id.btn_select_from_device)
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Answers the ACTION_PICK request with the Holiday picture's uri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        // The copy is made off the main thread, so the test polls until the viewer opens.
        waitFor { main.at() == R.id.photoViewerFragment }
        // The pick arrives as a new IMG_*.jpg in the app's folder with the same bytes as the
        // source, and the viewer's title is the name of the copy.
        val copy = dcim.listFiles()!!.single { it.name.startsWith("IMG_") && it.name.endsWith(".jpg") }
        assertArrayEquals(picture.readBytes(), copy.readBytes())
        assertEquals(copy.name, main.text(R.id.title))
    }

    @Test
    fun photoViewerZoomsSharesAndReadsThePicturesText() {
        online()
        MediaStoreProvider.put(picture, "DCIM/Magnifier")
        val main = home()
        main.click(R.id.galleryFragment)
        main.page<PhotoFragment>().grid().getChildAt(0).performClick()
        idle()
        assertEquals(R.id.photoViewerFragment, main.at())
        val photo = main.findViewById<PhotoView>(R.id.photo_view)
        // The picture loads asynchronously, so zooming has to wait until PhotoView has a drawable.
        waitFor { photo.drawable != null }
        main.click(R.id.btn_adjust_zoom)
        // Touching the far end of the zoom bar gives a scale of 5; PdfTest's halfway touch gives
        // 3.
        main.findViewById<SeekBar>(R.id.seek_bar).touch(1f)
        assertEquals(5f, photo.getScale(), 0.01f)
        // A tap for full screen keeps the zoom.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        idle()
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.toolbar).visibility)
        assertEquals(5f, photo.getScale(), 0.01f)
        main.click(R.id.btn_share)
        // The shared stream goes through the app's FileProvider, which is why MediaDriver.setUp
        // clears that provider's cache.
        val stream = shadowOf(main).nextStartedActivity.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${app.packageName}.fileprovider", stream.authority)
        main.click(R.id.btn_get_text)
        // Text recognition finishes off the main thread; the result has to contain a word printed
        // in camera_feed.jpg.
        waitFor { main.at() == R.id.textResultFragment }
        assertTrue(main.text(R.id.txt_result).contains("MAGNIFIER"))
    }

    @Test
    fun videoViewerPlaysPausesSeeksSharesAndDeletes() {
        val video = stored(MediaStoreProvider.put(clip(5000), "DCIM/Magnifier"))
        val main = home()
        main.click(R.id.galleryFragment)
        main.tab(1)
        main.page<VideoFragment>().grid().getChildAt(0).performClick()
        // Once the item is clicked, playback starts and the seek bar max equals the clip's 5000
        // ms.
        idle(1)
        assertEquals(R.id.videoViewerFragment, main.at())
        val player = main.findViewById<VideoView>(R.id.video_view)
        val bar = main.findViewById<SeekBar>(R.id.seek_bar)
        assertTrue(player.isPlaying)
        assertEquals(5000, bar.max)
        idle(1)
        // After the two idle(1) calls the progress reads 00:02 out of 00:05.
        assertEquals("00:02" to "00:05", main.text(R.id.tv_video_progress) to main.text(R.id.tv_video_duration))
        // Held on the bar longer than its one-second update, then let go at 00:01: the time runs on.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * 0.2f
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        idle(2)
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
        idle(1)
        assertEquals("00:02", main.text(R.id.tv_video_progress))
        main.click(R.id.btn_play_pause)
        assertFalse(player.isPlaying)
        // 0.8 × 5000 = 4000 ms, so the label reads 00:04, and touching the bar restarts the paused
        // player.
        bar.touch(0.8f)
        assertTrue(player.isPlaying)
        assertEquals("00:04", main.text(R.id.tv_video_progress))
        // With idle(2) after 00:04 the 5 s clip ends, and the bar returns to 0.
        idle(2)
        assertEquals(0, bar.progress)
        main.click(R.id.btn_share)
        val share = shadowOf(main).nextStartedActivity
        assertEquals("video/*", share.type)
        assertEquals("content", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
        // Deleting from the video viewer needs no system request at SDK 35: the file is gone right
        // after the confirm dialog and the viewer returns to an empty video tab.
        main.click(R.id.btn_delete)
        dialogYes()
        assertFalse(video.exists())
        assertEquals(R.id.galleryFragment, main.at())
        assertEquals(0, main.page<VideoFragment>().grid().adapter!!.itemCount)
    }

    @Test
    fun onlyTheCameraRollSelectsAndClearEndsTheSelection() {
        repeat(2) { MediaStoreProvider.put(picture, "DCIM/Magnifier") }
        val main = home()
        main.click(R.id.galleryFragment)
        main.page<PhotoFragment>().grid().getChildAt(0).performLongClick()
        idle()
        // A long press in the gallery's photo tab starts no selection, so the title stays
        // unchanged.
        assertEquals("Magnify photo", main.text(R.id.title))
        main.onBackPressedDispatcher.onBackPressed()
        main.click(R.id.homeFragment)
        main.click(R.id.btn_magnify_camera)
        main.click(R.id.btn_gallery)
        val grid = main.page<PhotoCameraRollFragment>().grid()
        grid.getChildAt(0).performLongClick()
        // While a selection is open, a plain click adds the item to it instead of opening the
        // viewer, giving "2 selected".
        grid.getChildAt(1).performClick()
        idle()
        assertEquals("2 selected", main.text(R.id.title))
        main.click(R.id.btn_clear)
        assertEquals("Gallery", main.text(R.id.title))
        // After clear, a plain click opens the viewer again.
        grid.getChildAt(0).performClick()
        idle()
        assertEquals(R.id.photoViewerFragment, main.at())
    }

    @Test
    fun upToAndroid10PhotosAreDeletedAtOnceAndFromAndroid11TheUserDecides() {
        val photos = List(3) { stored(MediaStoreProvider.put(picture, "DCIM/Magnifier")) }
        val main = home()
        main.click(R.id.btn_magnify_camera)
        main.click(R.id.btn_gallery)
        val roll = main.page<PhotoCameraRollFragment>()
        roll.grid().getChildAt(0).performLongClick()
        roll.click(R.id.btn_delete)
        dialogYes()
        // The system request is refused, so all three files and grid items stay.
        MediaStoreProvider.answerDeleteRequest(main, allow = false)
        idle()
        assertEquals(3, photos.count { it.exists() })
        assertEquals(3, roll.grid().adapter!!.itemCount)

        // At SDK 28 the selection kept from the refused request is deleted at once;
        // lastIntentSenderRequest does not change, which shows that no system request was made.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        val before = shadowOf(main).lastIntentSenderRequest
        roll.click(R.id.btn_delete)
        dialogYes()
        assertEquals(before, shadowOf(main).lastIntentSenderRequest)
        assertEquals(2, photos.count { it.exists() })
        assertEquals(2, roll.grid().adapter!!.itemCount)

        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        // The previous delete ended the selection, so a new long press is needed; SDK 29 also
        // deletes directly.
        roll.grid().getChildAt(0).performLongClick()
        roll.click(R.id.btn_delete)
        dialogYes()
        assertEquals(before, shadowOf(main).lastIntentSenderRequest)
        assertEquals(1, photos.count { it.exists() })
        assertEquals(1, roll.grid().adapter!!.itemCount)
    }

    @Test
    fun viewerDeleteAsksTheSystemFromAndroid11AndDeletesDirectlyUpToAndroid10() {
        val photos = List(3) { stored(MediaStoreProvider.put(picture, "DCIM/Magnifier")) }
        val main = home()
        main.click(R.id.galleryFragment)
        main.page<PhotoFragment>().grid().getChildAt(0).performClick()
        idle()
        main.click(R.id.btn_delete)
        dialogYes()
        // At SDK 35 the viewer stays open until the system request is answered, and only then
        // returns to the gallery.
        assertEquals(R.id.photoViewerFragment, main.at())
        MediaStoreProvider.answerDeleteRequest(main)
        idle()
        assertEquals(R.id.galleryFragment, main.at())
        assertEquals(2, photos.count { it.exists() })

        // Each pair is an SDK level and the files expected afterwards: 29 leaves 1 and 28 leaves
        // 0, both deleted directly with no answer needed.
        for ((sdk, left) in listOf(29 to 1, 28 to 0)) {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
            main.page<PhotoFragment>().grid().getChildAt(0).performClick()
            idle()
            main.click(R.id.btn_delete)
            dialogYes()
            assertEquals(left, photos.count { it.exists() })
        }
        // The direct path ends with the photo_deleted toast and a return to the gallery.
        assertEquals(app.getString(R.string.photo_deleted), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.galleryFragment, main.at())
    }

    @Test
    fun onlineAFailedAdPreloadAfterADeleteLeavesTheGalleryAndOnlyATapOpensTheVideo() {
        online()
        MediaStoreProvider.put(picture, "DCIM/Magnifier")
        MediaStoreProvider.put(clip(3000), "DCIM/Magnifier")
        val main = home()
        main.click(R.id.galleryFragment)
        // Both tabs are shown before the viewer is opened.
        main.tab(1)
        main.tab(0)
        main.page<PhotoFragment>().grid().getChildAt(0).performClick()
        idle()
        main.click(R.id.btn_delete)
        dialogYes()
        MediaStoreProvider.answerDeleteRequest(main)
        idle()
        assertEquals(R.id.galleryFragment, main.at())
        main.tab(1)
        val videos = main.page<VideoFragment>().grid()
        assertEquals(1, videos.adapter!!.itemCount)
        videos.getChildAt(0).performClick()
        idle(1)
        assertEquals(R.id.videoViewerFragment, main.at())
        // The video still opens from the list after the photo delete, with the bar max equal to
        // the clip's 3000 ms.
        assertEquals(3000, main.findViewById<SeekBar>(R.id.seek_bar).max)
        // Each return to the viewer preloads the back ad again; its failure leaves the viewer open.
        AppDriver.awayAndBack()
        assertEquals(R.id.videoViewerFragment, main.at())
    }

    @Test
    fun aTapOpensTheViewerWhenTheNetworkCameBackAfterThePageWasShown() {
        MediaStoreProvider.put(picture, "DCIM/Magnifier")
        MediaStoreProvider.put(clip(3000), "DCIM/Magnifier")
        val main = home()
        main.click(R.id.galleryFragment)
        // The page was shown while the network was off; going online before the tap must not stop
        // the viewer from opening.
        online()
        main.page<PhotoFragment>().grid().getChildAt(0).performClick()
        idle()
        assertEquals(R.id.photoViewerFragment, main.at())
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        // The video tab is shown while offline and the tap comes after going back online.
        offline()
        main.tab(1)
        online()
        main.page<VideoFragment>().grid().getChildAt(0).performClick()
        idle(1)
        assertEquals(R.id.videoViewerFragment, main.at())
    }

    @Test
    fun getTextOnAPictureThatDidNotLoadSaysNoTextFound() {
        online()
        // A .jpg whose bytes are plain text, so the viewer has no decodable picture.
        MediaStoreProvider.put(File(app.cacheDir, "broken.jpg").apply { writeText("no picture") }, "DCIM/Magnifier")
        val main = home()
        main.click(R.id.galleryFragment)
        main.page<PhotoFragment>().grid().getChildAt(0).performClick()
        idle()
        main.click(R.id.btn_get_text)
        // The search ends off the main thread with the no_text_found toast, and its progress
        // dialog must be closed by then.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_text_found) }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aPickedVideoIsCopiedAndOpensInTheVideoViewerWhileOtherKindsAreLeft() {
        val video = MediaStoreProvider.put(clip(2000), "Movies")
        val pdf = MediaStoreProvider.put(File(app.cacheDir, "a.pdf").apply { writeText("%PDF-1.4") }, "Download")
        val main = home()
        main.click(R.id.galleryFragment)
        main.click(R.id.btn_select_from_device)
        // A PDF pick is not accepted: the gallery stays in place and nothing is copied.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(pdf))
        // No destination change can be waited for here, so the test sleeps to let any background
        // copy run before checking.
        Thread.sleep(300)
        idle()
        assertEquals(R.id.galleryFragment, main.at())
        // listFiles returns null while the folder does not exist yet, which the safe call allows.
        assertNull(dcim.listFiles()?.firstOrNull())
        main.click(R.id.btn_select_from_device)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(video))
        waitFor { main.at() == R.id.videoViewerFragment }
        assertEquals(2000, main.findViewById<SeekBar>(R.id.seek_bar).max)
        // A picked video is copied as the single .mp4 in the app's folder and opens with the
        // clip's 2000 ms as the bar max.
        assertTrue(dcim.listFiles()!!.single().name.endsWith(".mp4"))
    }
}
