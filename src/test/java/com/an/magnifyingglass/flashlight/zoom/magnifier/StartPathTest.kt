/*
 * Walks the app's start path under Robolectric with the AppDriver helpers: splash, language
 * choice, onboarding, the permission screen and home. After each step it checks the
 * NavController's current destination and the saved preferences. Every test begins with
 * AppDriver.reset. Permission prompts are answered by hand: tapping a switch records a request on
 * the activity's shadow, the test grants it on the application's shadow when asked to, and then
 * calls onRequestPermissionsResult itself. Other tests check that start writes remote-config
 * defaults over the preferences, how the splash chooses its next screen, and that navigateSafe
 * ignores actions the current destination lacks.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.finishOnboarding
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.idle
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.nav
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.pickLanguage
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.prefs
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.start
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.SplashFragment
import dev.b3nedikt.app_locale.AppLocale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.ReflectionHelpers
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    @Before
    fun setUp() = AppDriver.reset()

    @Test
    fun freshInstallGoesFromSplashThroughLanguageAndOnboardingToPermission() {
        val main = start()
        assertEquals(R.id.splashFragment, main.nav().currentDestination?.id)
        // The activity pickLanguage returns must be finishing once a language is chosen. The
        // choice is stored both as prefs.languageCode and as AppLocale.desiredLocale, here with
        // the tag "es".
        val lfo = pickLanguage(main, "Spanish")
        assertTrue(lfo.isFinishing)
        assertEquals("es", prefs.languageCode)
        assertEquals(Locale.forLanguageTag("es"), AppLocale.desiredLocale)
        assertEquals(R.id.onboardingFragment, main.nav().currentDestination?.id)
        finishOnboarding(main)
        assertTrue(prefs.isOnboardingComplete == true)
        assertEquals(R.id.permissionFragment, main.nav().currentDestination?.id)
    }

    /**
     * Taps the switch on the permission screen and answers the platform's prompt as the user would; the system clears
     * the activity's pending request as it delivers the answer.
     */
    private fun answer(main: MainActivity, switch: Int, granted: Boolean): List<String> {
        val tapped = main.findViewById<View>(R.id.layoutNew).findViewById<SwitchCompat>(switch)
        // A switch whose permission is already granted is disabled (see the test below), so the
        // switch is first checked to be tappable.
        assertTrue(tapped.isEnabled)
        tapped.performClick()
        idle()
        val request = shadowOf(main).lastRequestedPermission
        // On denial nothing is granted, so the permission stays denied for the app.
        if (granted) shadowOf(AppDriver.app).grantPermissions(*request.requestedPermissions)
        ReflectionHelpers.setField(main, "mHasCurrentPermissionsRequest", false)
        // Exactly one result is passed, so this assumes each switch asks for a single permission,
        // as the callers assert.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        idle()
        // Returns what was requested so callers can check which permission each switch asks for.
        return request.requestedPermissions.toList()
    }

    /**
     * Follows the same route as the first test, but picks English, and returns the activity left
     * on permissionFragment.
     */
    private fun toPermissionScreen() = start().also { pickLanguage(it, "English"); finishOnboarding(it) }

    @Test
    fun permissionSwitchesAskThePlatformAndContinueLeadsHome() {
        val main = toPermissionScreen()
        val go = main.findViewById<View>(R.id.txtContinue)
        // Continue stays disabled until both the camera and the images permission are granted;
        // granting the camera alone leaves it disabled.
        assertFalse(go.isEnabled)
        assertEquals(listOf(Manifest.permission.CAMERA), answer(main, R.id.swCamera, true))
        assertFalse(main.findViewById<SwitchCompat>(R.id.swCamera).isEnabled)
        assertFalse(go.isEnabled)
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), answer(main, R.id.swStorage, true))
        assertFalse(main.findViewById<SwitchCompat>(R.id.swStorage).isEnabled)
        assertTrue(go.isEnabled)
        go.performClick()
        idle()
        assertEquals(R.id.homeFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun aDeniedPermissionOffersTheSettingsScreenAndWhatIsAllowedThereEnablesContinue() {
        val main = toPermissionScreen()
        answer(main, R.id.swCamera, false)
        // After a denial, a dialog appears whose positive button opens the app's details page in
        // Settings, while the nav stays on permissionFragment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)
        assertEquals(R.id.permissionFragment, main.nav().currentDestination?.id)
        // Permissions granted while the app is away must be noticed on return, enabling Continue
        // without any switch tap.
        AppDriver.grantAll()
        AppDriver.awayAndBack()
        assertTrue(main.findViewById<View>(R.id.txtContinue).isEnabled)
    }

    @Test
    fun remoteConfigDefaultsReachThePreferences() {
        // The preferences are first set to values unlike the defaults, so the assertions prove
        // start writes them: false becomes true, 1 becomes 6000 and 9 becomes 3.
        prefs.isShowInterBack = false
        prefs.nativeFullScreenAutoScrollByTime = 1L
        AppDriver.app.config.configShowOptionalUpdateTimes = 9
        start()
        assertEquals(true, prefs.isShowInterBack)
        assertEquals(6000L, prefs.nativeFullScreenAutoScrollByTime)
        assertEquals(3, AppDriver.app.config.configShowOptionalUpdateTimes)
    }

    @Test
    fun splashChoosesHomeOrPermissionBySavedStateAndPermissions() {
        val main = start()
        // The splash is taken as the first child of the nav host's child manager, and startMain is
        // called directly after the preferences it reads are set.
        val splash = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.first() as SplashFragment
        prefs.languageCode = "en"
        prefs.languageReopen = false
        prefs.onboardingReopen = false
        prefs.isOnboardingComplete = true
        splash.startMain()
        idle()
        // Onboarding is complete but no permission is granted, so the splash sends the user to
        // permissionFragment.
        assertEquals(R.id.permissionFragment, main.nav().currentDestination?.id)

        // The second start grants everything, so the splash goes home. languageCode and
        // isOnboardingComplete are not set again for this part.
        val second = start()
        AppDriver.grantAll()
        val splash2 = second.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.first() as SplashFragment
        prefs.languageReopen = false
        prefs.onboardingReopen = false
        splash2.startMain()
        idle()
        assertEquals(R.id.homeFragment, second.nav().currentDestination?.id)
    }

    @Test
    fun navigateSafeIgnoresAnActionTheCurrentScreenLacks() {
        val main = start()
        // From the splash, the home-to-settings action does not exist. navigateSafe leaves the
        // destination unchanged, where NavController.navigate would throw
        // IllegalArgumentException.
        main.nav().navigateSafe(R.id.action_homeFragment_to_settingsFragment)
        assertEquals(R.id.splashFragment, main.nav().currentDestination?.id)
        main.nav().navigateSafe(R.id.action_splashFragment_to_onboardingFragment)
        assertEquals(R.id.onboardingFragment, main.nav().currentDestination?.id)
    }
}
