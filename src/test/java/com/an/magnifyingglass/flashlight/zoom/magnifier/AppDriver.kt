/*
 * Test helpers that run the app under Robolectric: resetting the preference singleton, advancing
 * the main looper, granting permissions, and walking the launcher, language screen and onboarding
 * in order. start stores the activity controller that awayAndBack reuses, so start must come
 * first.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.LFOActivity
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Drives the app as a user would, from the launcher activity through the start path. */
object AppDriver {
    /**
     * Getters rather than stored values, so each test reaches its own application and preferences.
     */
    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = ConfigPreferences.getInstance(app)

    /** ConfigPreferences keeps the first context it is given; each test has a new application. */
    fun reset() {
        // Clears the static instance field through reflection; call it before anything in a test
        // reads prefs.
        ConfigPreferences::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Moves the main looper's clock forward, running posted and delayed tasks that fall due within
     * that time.
     */
    fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    fun grantAll() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)

    private lateinit var controller: ActivityController<MainActivity>

    /**
     * setup() runs create, start and resume; the idle afterwards lets posted and delayed work run.
     */
    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get().also { idle() }

    /** The user leaves the app (home key, another app, the system's settings) and comes back to it. */
    fun awayAndBack() {
        controller.pause().stop().restart().resume()
        idle()
    }

    fun MainActivity.nav(): NavController =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    fun MainActivity.screen(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** The language screen the splash opened: picks the row showing [name], then Done. */
    fun pickLanguage(main: MainActivity, name: String): LFOActivity {
        // Built from the next activity intent the app started, which is consumed here.
        val lfo = Robolectric.buildActivity(LFOActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        // Only rows laid out as children are searched; first throws if none shows the name.
        val list = lfo.findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txtNationalLanguage).text == name }.performClick()
        lfo.findViewById<View>(R.id.btn_done).performClick()
        idle()
        return lfo
    }

    /** Next on every onboarding page, Get started on the last. */
    fun finishOnboarding(main: MainActivity) {
        val pager = main.screen().requireView().findViewById<ViewPager>(R.id.vpTutorial)
        // One click per page, each on the page shown at that moment, so the clicks walk every page
        // once.
        repeat(pager.adapter!!.count) {
            (pager.adapter!!.instantiateItem(pager, pager.currentItem) as Fragment)
                .requireView().findViewById<View>(R.id.txtAction).performClick()
            idle()
        }
    }

    /** Start, English, onboarding: Home when the permissions are granted. */
    fun toHome(): MainActivity {
        // Granted before start so they are in place from the first screen.
        grantAll()
        return start().also { pickLanguage(it, "English"); finishOnboarding(it) }
    }
}
