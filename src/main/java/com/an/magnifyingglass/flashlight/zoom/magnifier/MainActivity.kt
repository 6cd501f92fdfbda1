/*
 * Hosts the navigation graph behind a bottom bar that shows only on the four tab destinations. It
 * records in a process-wide flag whether the gallery tab is current. It owns two lazily built
 * interstitial helpers, each reading its show switch from ConfigPreferences on first use. It also
 * runs the leave-the-app flow: count the exit, maybe show the rate dialog, then ask for exit
 * confirmation.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.ads.admob.helper.interstitial.InterstitialAdConfig
import com.ads.admob.helper.interstitial.InterstitialAdHelper
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseActivity
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.RatingUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import dev.b3nedikt.app_locale.AppLocale
import java.util.Locale

class MainActivity : BaseActivity() {

    /**
     * Built on first access, with the show switch read from ConfigPreferences at that moment; a
     * null setting counts as false.
     */
    private val homeInterAdHelper by lazy { initInterAd("YOUR_INTER_HOME_AD_UNIT_ID", ConfigPreferences.getInstance(this).isShowInterHomeConfig == true) }

    val interBackAdHelper by lazy { initInterAd("YOUR_INTER_BACK_AD_UNIT_ID", ConfigPreferences.getInstance(this).isShowInterBack == true) }

    /**
     * Destinations that keep the bottom bar visible; every other destination hides it.
     */
    private val tabs = setOf(R.id.homeFragment, R.id.galleryFragment, R.id.pdfFragment2, R.id.toolsFragment2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bottomNavigation.setupWithNavController(navController)
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigation.beVisibleIf(destination.id in tabs)
            // Stored in the companion so isViewingGallery works without a reference to this
            // activity; it reflects the last destination any MainActivity reached.
            viewingGallery = destination.id == R.id.galleryFragment
        }
    }

    fun getInterHomeAdHelper(): InterstitialAdHelper = homeInterAdHelper

    private fun initInterAd(id: String, canShowAds: Boolean) =
        InterstitialAdHelper(this, this, InterstitialAdConfig(id, isShowAds = canShowAds))

    fun updateLocale(locale: Locale) {
        // Only stores the locale in AppLocale; nothing here recreates the activity or reloads its
        // text.
        AppLocale.desiredLocale = locale
    }

    fun showRate(onClose: () -> Unit = {}) {
        RatingUtils.openRateDialog(this, findViewById(R.id.bg_dim), onClose)
    }

    /** Counts the exit; on a count that the rate_out_app rule lists the rate dialog comes first. */
    fun handleBackOutApp() {
        // Incremented before the rule is checked, so the rule sees this exit already counted.
        config.timesExitApp++
        if (RatingUtils.shouldShowRateOutApp(this)) {
            AnalyticsUtil.logEvent("rate_out_app")
            // showExitDialog is passed as the rate dialog's onClose, so the exit question follows
            // the rating.
            showRate { showExitDialog() }
        } else {
            showExitDialog()
        }
    }

    private fun showExitDialog() {
        val dialog = Dialog(this, R.style.RateDialog)
        dialog.setContentView(R.layout.dialog_exit_app)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<TextView>(R.id.txt_message).setText(R.string.exit_message)
        dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.btn_positive).setOnClickListener {
            dialog.dismiss()
            // finishAffinity closes this activity and the ones below it in its task.
            finishAffinity()
        }
        dialog.show()
    }

    companion object {
        var rewardAdShowing = false
        private var viewingGallery = false
        fun isViewingGallery() = viewingGallery
    }
}
