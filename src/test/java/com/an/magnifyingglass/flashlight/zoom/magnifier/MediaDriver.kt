/*
 * Provides the shared setup and user gestures for the gallery and PDF tests, built on AppDriver.
 * setUp has to run before each test: it resets app state, gives the device a brightness setting,
 * clears FileProvider's cached roots and registers MediaStoreProvider. The network helpers, home
 * and waitFor wrap Robolectric shadows and the main looper, and the MainActivity extensions read
 * the navigation destination and click or read views by id.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.app
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.idle
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.nav
import host.MediaStoreProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** The gallery and PDF tests' host setup and the user's gestures on media screens. */
object MediaDriver {
    /**
     * Loaded from the test resources; the !! fails at once if camera_feed.jpg is missing.
     */
    val picture: File get() = File(javaClass.getResource("/camera_feed.jpg")!!.toURI())

    /** Fresh preferences, the media store, a screen brightness setting as a device has one. */
    fun setUp() {
        AppDriver.reset()
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        // FileProvider keeps its roots in a static cache, and each test has its own storage directory.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        MediaStoreProvider.register()
    }

    fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The active network gains the INTERNET capability; offline keeps the same network but
        // gives it an empty capability set.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    fun offline() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
    }

    /**
     * Returns only once home is the navigation destination, so callers can click straight away.
     */
    fun home() = AppDriver.toHome().also { main -> waitFor { main.at() == R.id.homeFragment } }

    /** Lets the app's worker threads finish while the main looper runs. */
    fun waitFor(done: () -> Boolean) {
        // The condition is checked before each wait, so one already met returns at once; otherwise
        // it waits up to 400 × 25 ms = 10 s of sleep, with an idle(1) after each sleep, and then
        // fails.
        repeat(400) { if (done()) return; Thread.sleep(25); idle(1) }
        throw AssertionError("Timed out")
    }

    fun MainActivity.at() = nav().currentDestination?.id
    fun MainActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun dialogYes() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick().also { idle() }

    /** A finger put down on the bar at [fraction] of its track and lifted there. */
    fun SeekBar.touch(fraction: Float) {
        // Left padding plus the fraction of the track between the paddings; for example, with no
        // padding and a width of 200, fraction 0.5 gives x = 100, at the bar's vertical centre.
        val x = paddingLeft + (width - paddingLeft - paddingRight) * fraction
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, height / 2f, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, height / 2f, 0))
        idle(0)
    }
}
