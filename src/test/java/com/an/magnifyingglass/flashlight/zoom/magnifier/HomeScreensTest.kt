/*
 * Exercises MainActivity's home-level screens under Robolectric: the bottom navigation, settings,
 * the exit confirmation, the rating dialog and its rules, the tutorial, the store update prompt,
 * the language list and the home interstitial config. Each test starts from AppDriver.reset() and
 * most reach home through AppDriver.toHome(), then click views by id, idle the looper and check
 * the navigation destination, the app.config and prefs values, started intents or the latest
 * dialog. The update tests re-arm UpdateUtils' once-per-process request and set up
 * ShadowStoreUpdate so the store reports what the test needs.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.app
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.idle
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.nav
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDriver.prefs
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.InterUtils
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.RatingUtils
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.UpdateUtils
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import host.ShadowStoreUpdate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    @Before
    fun setUp() = AppDriver.reset()

    /**
     * Acts on the latest dialog, so it must follow the step that showed that dialog; the idle lets
     * the click's posted work run.
     */
    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun bottomNavigationReachesEveryTabAndHidesOffThem() {
        val main = AppDriver.toHome()
        val bar = main.findViewById<View>(R.id.bottom_navigation)
        // homeFragment comes last, so the loop ends back on home, where btn_tutorial lives.
        for (tab in listOf(R.id.galleryFragment, R.id.pdfFragment2, R.id.toolsFragment2, R.id.homeFragment)) {
            main.findViewById<View>(tab).performClick()
            idle()
            assertEquals(tab, main.nav().currentDestination?.id)
            assertEquals(View.VISIBLE, bar.visibility)
        }
        main.findViewById<View>(R.id.btn_tutorial).performClick()
        idle()
        // The tutorial screen is the one place that hides the bar.
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun settingsSoundRateLanguageSharePolicy() {
        val main = AppDriver.toHome()
        main.findViewById<View>(R.id.btn_settings).performClick()
        idle()
        assertEquals(R.id.settingsFragment, main.nav().currentDestination?.id)
        assertEquals("English", main.findViewById<TextView>(R.id.tv_current_language).text)
        // Compared with the value read before the click, so the check holds whatever the stored
        // default is.
        val sound = app.config.sound
        main.findViewById<View>(R.id.switch_sound).performClick()
        assertEquals(!sound, app.config.sound)
        main.findViewById<View>(R.id.btn_rating).performClick()
        idle()
        // The rating dialog is recognised by its star1 view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.star1) != null)
        dialogClick(R.id.closeBtn)
        main.findViewById<View>(R.id.btn_language).performClick()
        idle()
        AppDriver.pickLanguage(main, "Spanish")
        // Picking Spanish stores the code "es" and relabels the settings row straight away.
        assertEquals("es", prefs.languageCode)
        assertEquals("Spanish", main.findViewById<TextView>(R.id.tv_current_language).text)
        main.findViewById<View>(R.id.btn_share).performClick()
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(app.packageName))
        main.findViewById<View>(R.id.btn_policy).performClick()
        idle()
        assertEquals(R.id.webViewFragment, main.nav().currentDestination?.id)
        assertEquals(app.getString(R.string.privacy_policy), main.findViewById<TextView>(R.id.text_title).text)
    }

    @Test
    fun backOnHomeAsksBeforeLeavingAndYesClosesTheApp() {
        val main = AppDriver.toHome()
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        // The back press that opens the exit dialog counts as an exit, so timesExitApp becomes 1.
        assertEquals(1, app.config.timesExitApp)
        dialogClick(R.id.btn_cancel)
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        dialogClick(R.id.btn_positive)
        assertTrue(main.isFinishing)
    }

    @Test
    fun exitOnAListedCountShowsTheRatingFirstAndLowStarsSendFeedbackMail() {
        val main = AppDriver.toHome()
        // The first back press is exit number 1, which is in the list "1,3", so the rating dialog
        // shows before the exit dialog.
        app.config.configOutAppShowRate = "1,3"
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        // Two stars send feedback mail through a chooser wrapping ACTION_SEND.
        dialogClick(R.id.star2)
        dialogClick(R.id.btn_rate)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        assertTrue(app.config.isRated)
        // Once rated, the exit rule never shows the rating again.
        assertFalse(RatingUtils.shouldShowRateOutApp(app))
    }

    @Test
    fun highStarsGoToTheStoreReview() {
        val main = AppDriver.toHome()
        main.showRate()
        idle()
        dialogClick(R.id.star5)
        dialogClick(R.id.btn_rate)
        idle()
        assertTrue(app.config.isRated)
        // Five stars open the store through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun rateRulesMatchOnlyListedCounts() {
        // Worked cases: with "2,5", exit count 2 matches and 3 does not; with an empty list, count
        // 2 does not match either.
        app.config.configOutAppShowRate = "2,5"
        app.config.timesExitApp = 2
        assertTrue(RatingUtils.shouldShowRateOutApp(app))
        app.config.timesExitApp = 3
        assertFalse(RatingUtils.shouldShowRateOutApp(app))
        app.config.configOutAppShowRate = ""
        app.config.timesExitApp = 2
        assertFalse(RatingUtils.shouldShowRateOutApp(app))
        // Every count from 1 to 100 is listed, so the single increaseSaveDoneTimes call lands on a
        // listed count; isRated then suppresses the prompt anyway.
        app.config.configFunctionShowRate = (1..100).joinToString(",")
        RatingUtils.increaseSaveDoneTimes()
        assertTrue(RatingUtils.shouldShowRateFunction(app))
        app.config.isRated = true
        assertFalse(RatingUtils.shouldShowRateFunction(app))
    }

    @Test
    fun tutorialOpensFromHomeAndBackReturns() {
        val main = AppDriver.toHome()
        main.findViewById<View>(R.id.btn_tutorial).performClick()
        idle()
        assertEquals(R.id.tutorialFragment, main.nav().currentDestination?.id)
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.homeFragment, main.nav().currentDestination?.id)
    }

    /** Home as a new process reaches it: UpdateUtils asks the store once a process. */
    private fun toHomeAskingTheStore(): MainActivity {
        // Without this reset, an earlier test in the same process would already have used up the
        // single store request, and toHome would not ask the store again.
        ReflectionHelpers.getStaticField<AtomicBoolean>(UpdateUtils::class.java, "isFirstRequest").set(true)
        return AppDriver.toHome()
    }

    /**
     * Finds the update prompt among all shown dialogs by its btn_update view; the result is null
     * when there is none or more than one.
     */
    private fun updatePrompt() = ShadowDialog.getShownDialogs().singleOrNull { it.findViewById<View>(R.id.btn_update) != null }

    @Test
    fun updatePromptShowsNothingWhileTheStoreHasNoUpdate() {
        toHomeAskingTheStore()
        assertNull(updatePrompt())
    }

    @Test
    fun anAvailableUpdateIsOfferedWithNoThanksAndUpdateStartsTheFlow() {
        ShadowStoreUpdate.store.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        val main = toHomeAskingTheStore()
        val prompt = updatePrompt()!!
        assertTrue(prompt.isShowing)
        assertEquals(View.VISIBLE, prompt.findViewById<View>(R.id.btn_no_thanks).visibility)
        // The dim background shows with the prompt and hides again once Update is chosen.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bg_dim).visibility)
        prompt.findViewById<View>(R.id.btn_update).performClick()
        idle()
        assertFalse(prompt.isShowing)
        assertEquals(View.GONE, main.findViewById<View>(R.id.bg_dim).visibility)
        assertTrue(ShadowStoreUpdate.store.isImmediateFlowVisible)
    }

    @Test
    fun aForcedUpdateHidesNoThanks() {
        // Writes into FirebaseRemoteConfig's private values map; the finally removes the key even
        // if toHome throws, so it cannot reach other tests.
        val remote = ReflectionHelpers.getField<HashMap<String, String>>(FirebaseRemoteConfig.getInstance(), "values")
        ShadowStoreUpdate.store.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        remote["update_app"] = "force_update"
        try {
            toHomeAskingTheStore()
        } finally {
            remote.remove("update_app")
        }
        assertEquals(View.GONE, updatePrompt()!!.findViewById<View>(R.id.btn_no_thanks).visibility)
    }

    @Test
    fun languageListSavesTheChoiceFromSettings() {
        val main = AppDriver.toHome()
        // Opened as if from Settings: the first row is checked as the current language, and row 1
        // with Done saves "es" and goes back home.
        main.nav().navigate(R.id.languageFragment, bundleOf("fromScreen" to "Settings"))
        idle()
        val list = main.findViewById<RecyclerView>(R.id.list_languages)
        assertTrue(list.getChildAt(0).findViewById<RadioButton>(R.id.radio_button).isChecked)
        list.getChildAt(1).performClick()
        main.findViewById<View>(R.id.btn_done).performClick()
        idle()
        assertEquals("es", prefs.languageCode)
        assertEquals(R.id.homeFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun homeInterstitialConfigIsReadFromTheRemoteJson() {
        // Valid JSON gives X = 5000; text that is not JSON falls back to the default config, where
        // Y is 2.
        prefs.isInterHomeConfig = "{\"X\":5000,\"Y\":3}"
        assertEquals(5000, InterUtils.getInterHomeDataConfig(app).X)
        prefs.isInterHomeConfig = "not json"
        assertEquals(2, InterUtils.getInterHomeDataConfig(app).Y)
    }
}
