/*
 * Launches the manifest's launcher activity under Robolectric, after giving HostCamera a JPEG read
 * from the test resources and registering MediaStoreProvider. Ten times it advances the main
 * looper by one second. Each time, if the current activity has started an activity of this
 * package, that activity is built, set up and takes its place. At the end it prints the front
 * activity's class and, for a FragmentActivity, the class of the primary fragment nested inside
 * its primary fragment.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import host.HostCamera
import host.MediaStoreProvider
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part only: Robolectric launches the manifest's launcher activity, runs its main looper, starts the
 * activities the app asks for, and prints which screen shows. Run: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The resource must be on the test classpath; if it is missing, `!!` throws here.
        HostCamera.install(javaClass.getResourceAsStream("/camera_feed.jpg")!!.readBytes())
        MediaStoreProvider.register()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class is loaded by the name the intent gives and must be an Activity subclass, or
        // asSubclass throws ClassCastException.
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        // Ten rounds allow up to ten hops from screen to screen. nextStartedActivity hands each
        // started intent back once, so the same start is never rebuilt. Intents aimed at other
        // packages are passed over.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(activity).nextStartedActivity?.let { next ->
                if (next.component?.packageName == app.packageName) {
                    intent = next
                    activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
                }
            }
        }
        // The first primaryNavigationFragment is the activity's, the second is the one inside its
        // child manager. The result is null for a non-FragmentActivity or when none is set, and
        // then only the activity name is printed.
        val screen = (activity as? FragmentActivity)?.supportFragmentManager?.primaryNavigationFragment
            ?.childFragmentManager?.primaryNavigationFragment
        println("Showing: ${activity.javaClass.simpleName}" + (screen?.let { " / ${it.javaClass.simpleName}" } ?: ""))
    }
}
