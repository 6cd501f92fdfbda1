/*
 * Shows the settings screen and wires each control to its action. The sound and floating-widget
 * switches save to config. The rating, share, language and privacy buttons open their screens.
 * Leaving goes through handleShowInterBack. It either navigates up at once or asks the activity's
 * back interstitial helper to show an ad, whose callback then navigates up. That ad is preloaded
 * in onCreate under the same online-and-flag check. Turning the floating widget on may first show
 * a one-time notice dialog, then asks for overlay permission before starting
 * FloatingWidgetService.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.settings

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.ads.admob.data.ContentAd
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDialog
import com.an.magnifyingglass.flashlight.zoom.magnifier.FloatingWidgetService
import com.an.magnifyingglass.flashlight.zoom.magnifier.MainActivity
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.data.AppData
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentSettingsBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.handleBackPressed
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.showErrorToast
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.LFOConfig
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.VioLFO
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.listener.LFOCallBack
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.model.Language
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.RatingUtils
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.VioLanguageUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds

import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsFragment : BaseBindingFragment<FragmentSettingsBinding>(),
    LFOCallBack {
    /**
     * Counts rating-button taps since the view was last created. It only grows, so once it reaches
     * 5 every later tap opens the ad inspector until the view is recreated.
     */
    private var timeClickEnableAdInspector = 0
    /**
     * Set in onCreate and stays null if there was no context then. In that case the inter-back
     * flag reads as off and the language code falls back to "en".
     */
    private var configPreferences: ConfigPreferences? = null


    /**
     * Request code of the PendingIntent that wraps the overlay settings intent. With
     * FLAG_UPDATE_CURRENT, repeated requests reuse that PendingIntent with its intent refreshed.
     */
    private val DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE = 1222
    /**
     * Registered at construction, as the activity result API requires before the fragment is
     * created. The result code is ignored: the switch follows only whether overlay permission is
     * now granted.
     */
    private val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (Settings.canDrawOverlays(requireContext())) {
            // The switch is already on after the user's toggle, so setting it again fires no
            // listener, and the service is started directly below.
            viewBinding.switchFloating.isChecked = true
            startFloatingWidgetService()
        } else {
            // Unchecking fires the switch listener. Since the first-use notice is done by then,
            // that listener stores floating as false and stops the service.
            viewBinding.switchFloating.isChecked = false
            requireContext().showErrorToast(requireContext().getString(R.string.permission_denied), Toast.LENGTH_SHORT)
        }
    }


    /**
     * Receives events from the activity's back interstitial. Both the no-ad path (onNextAction)
     * and closing a shown ad navigate up, so leaving completes either way. The other events are
     * ignored.
     */
    private val interstitialAdCallback = object : InterstitialAdCallback {
        override fun onInterstitialShow() {
        }

        override fun onNextAction() {
            findNavController().navigateUp()
        }

        override fun onAdClose() {
            findNavController().navigateUp()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
        }

        override fun onAdFailedToShow(error: AdError) {
        }

        override fun onAdImpression() {
        }

        override fun onAdClicked() {
        }

        override fun onAdLoaded(ad: ContentAd) {
        }
    }


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettingsBinding get() {
        return FragmentSettingsBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsUtil.logEvent(AnalyticsUtil.SETTING_VIEW)
        configPreferences = context?.let { ConfigPreferences.getInstance(it) }
        // Preloads the back interstitial only under the same conditions that handleShowInterBack
        // checks before asking to show it.
        if (requireContext().isConnectedInternet()) {
            if (configPreferences?.isShowInterBack == true)
                getMainActivity()?.interBackAdHelper?.requestAds(InterstitialAdParam.Request)
        }
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        timeClickEnableAdInspector = 0

        viewBinding.apply {
            btnBack.setOnClickListener {
                handleShowInterBack()
            }

            // Each switch is seeded from config before its listener is attached, so the initial
            // value is neither written back nor logged.
            switchSound.isChecked = requireContext().config.sound
            switchSound.setOnCheckedChangeListener { _, isChecked ->
                AnalyticsUtil.logEvent(AnalyticsUtil.SETTING_SOUND)
                requireContext().config.sound = isChecked
            }

            switchFloating.isChecked = requireContext().config.floating
            switchFloating.setOnCheckedChangeListener { _, isChecked ->
                if (requireContext().config.isFirstTimeUseFloating) {
                    // On first use the stored value is left to the notice dialog, while the switch
                    // already shows the new state.
                    showNoticeDialog(isChecked)
                } else {
                    requireContext().config.floating = isChecked
                    if (isChecked) {
                        createFloatingWidget()
                    } else {
                        requireContext().stopService(
                            Intent(
                                requireContext(),
                                FloatingWidgetService::class.java
                            )
                        )
                    }
                }
            }

            // From the fifth tap on, the rating button opens the AdMob ad inspector instead
            btnRating.setOnClickListener {
                timeClickEnableAdInspector++
                if (timeClickEnableAdInspector >= 5) {
                    context?.let {
                        MobileAds.openAdInspector(
                            it
                        ) { }
                    }
                } else {
                    AnalyticsUtil.logEvent(AnalyticsUtil.SETTING_RATE)
                    RatingUtils.openRateDialog(requireActivity(), viewBinding.bgDim)
                }
            }

            // Falls back to "en" when preferences were not loaded or no code is stored.
            tvCurrentLanguage.text =
                AppData.getCurrentLanguage(configPreferences?.languageCode ?: "en")

            btnLanguage.setOnClickListener {
                AnalyticsUtil.logEvent(AnalyticsUtil.SETTING_LANGUAGE)
                initLFO()
            }

            btnShare.setOnClickListener {
                AnalyticsUtil.logEvent(AnalyticsUtil.SETTING_SHARE)
                // Called before leaving for the share target, as createFloatingWidget does before
                // opening the overlay settings screen.
                App.appResumeAdHelper?.setDisableAppResumeByClickAction()
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + requireContext().packageName
                )
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            }

            btnPolicy.setOnClickListener {
                AnalyticsUtil.logEvent(AnalyticsUtil.SETTING_PRIVACY_POLICY)
                val args = Bundle()
                args.putString("url", getString(R.string.LINK_POLICY))
                args.putString("title", getString(R.string.privacy_policy))
                findNavController().navigateSafe(R.id.action_settingsFragment_to_webViewFragment, args)
            }

            // Registered on every view creation and removed in onDestroyView, so ad callbacks only
            // navigate from a live view.
            getMainActivity()?.interBackAdHelper?.registerAdListener(interstitialAdCallback)

            // Back presses take the same ad-gated route as the back button. The callback is kept
            // so onDestroyView can disable and remove it.
            onBackPressedCallback = requireActivity().handleBackPressed {
                handleShowInterBack()
            }
        }
    }


    /**
     * Shows the one-time floating widget notice. The callback's argument is true for start now and
     * false for cancel. On cancel the switch and the stored value are forced off, whatever
     * isChecked was.
     */
    private fun showNoticeDialog(isChecked: Boolean) {
        val view = layoutInflater.inflate(R.layout.dialog_content_message, null)
        view.findViewById<TextView>(R.id.txt_message)
            .text = getString(R.string.floating_widget_notice)

        AppDialog(
            requireActivity(),
            false,
            R.string.floating_widget_title,
            view,
            R.string.start_now,
            R.string.cancel
        ) {
            // Cleared for both confirm and cancel, and before the switch is unchecked on cancel, so
            // that change does not show the notice again.
            requireContext().config.isFirstTimeUseFloating = false
            if (it) {
                requireContext().config.floating = isChecked
                if (isChecked) {
                    createFloatingWidget()
                } else {
                    requireContext().stopService(
                        Intent(
                            requireContext(),
                            FloatingWidgetService::class.java
                        )
                    )
                }
            } else {
                viewBinding.switchFloating.isChecked = false
                requireContext().config.floating = false
            }
        }
    }

    private fun createFloatingWidget() {
        // Without permission, the overlay settings screen is opened through an immutable
        // PendingIntent's IntentSender. Its return then lands in intentSenderLauncher, which
        // checks the permission again.
        if (!Settings.canDrawOverlays(requireContext())) {
            App.appResumeAdHelper?.setDisableAppResumeByClickAction()
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${requireContext().packageName}")
            )
            val intentSender =
                PendingIntent.getActivity(
                    requireContext(),
                    DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                ).intentSender
            intentSenderLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
        } else {
            startFloatingWidgetService()
        }
    }

    /**
     * Builds the language picker config and opens it, with this fragment as listener.
     * onBackPressLanguage or onChangeLanguage then re-enable the app resume ads that are disabled
     * here. Native ads show only when the stored flag is true, and the item limit is the full size
     * of the same language list.
     */
    private fun initLFO() {
        val configLFO = LFOConfig.Builder(
            "YOUR_LANGUAGE_NATIVE_AD_UNIT_ID",
            showNativeAd = configPreferences?.isShowNativeLanguage == true,
            listLanguage = VioLanguageUtils.getListLanguage()
        )
            .layoutToolbar(R.layout.layout_toolbar_lfo_setting)
            .layoutItemLanguage(R.layout.view_item_lfo)
            .layoutNativeAd(R.layout.layout_native_big)
            .shimmerNativeAd(R.layout.shimmer_native_language_big)
            .showLFO2(false)
            .showMeta(false)
            .showMetaAllPlatform(false)
            .idNativeLFO2("YOUR_LFO2_NATIVE_AD_UNIT_ID")
            .languageCodeDefault(configPreferences?.languageCode ?: "en")
            .positionLanguageDevice(3)
            .itemLimit(VioLanguageUtils.getListLanguage().size)
            .colorStatusBar(R.color.primary)
            .setLightStatusBar(true)
            .backgroundColorLfo(R.color.white)
            .build()
        // Does nothing when the fragment has no context, and then app resume ads are not disabled
        // either.
        context?.let {
            App.appResumeAdHelper?.setDisableAppResumeOnScreen()
            VioLFO.initLFO(requireContext(), configLFO)
            VioLFO.registerAdListener(this)
            VioLFO.requestLFO(it)
        }
    }

    override fun onBackPressLanguage() {
        App.appResumeAdHelper?.setEnableAppResumeOnScreen()
    }

    /**
     * Re-enabling runs one second later inside lifecycleScope, so it is cancelled if the fragment
     * is destroyed first. A null language changes nothing else. Otherwise the activity locale,
     * stored code and shown name are all updated from its code.
     */
    override fun onChangeLanguage(language: Language?) {
        lifecycleScope.launch {
            delay(1000)
            App.appResumeAdHelper?.setEnableAppResumeOnScreen()
        }
        language?.let {
            if (activity is MainActivity) {
                (activity as MainActivity).updateLocale(Locale.forLanguageTag(it.code))
            }
            configPreferences?.languageCode = it.code
            viewBinding.tvCurrentLanguage.text = AppData.getCurrentLanguage(it.code)
        }
    }


    /**
     * Navigates up directly when offline, when the flag is off or unknown, or when the activity
     * has no helper. Otherwise navigation is left to interstitialAdCallback once the ad closes or
     * is skipped.
     */
    private fun handleShowInterBack() {
        if (!requireContext().isConnectedInternet() || configPreferences?.isShowInterBack != true) {
            findNavController().navigateUp()
            return
        }
        if (getMainActivity()?.interBackAdHelper != null) {
            getMainActivity()?.interBackAdHelper?.requestAds(InterstitialAdParam.ShowAd)
        } else {
            findNavController().navigateUp()
        }
    }

    private fun startFloatingWidgetService() {
        requireContext().startService(
            Intent(
                requireContext(),
                FloatingWidgetService::class.java
            )
        )
    }

    /**
     * Undoes what onViewBindingCreated registered, since the next view registers both again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getMainActivity()?.interBackAdHelper?.unregisterAdListener(interstitialAdCallback)
        onBackPressedCallback?.isEnabled = false
        onBackPressedCallback?.remove()
    }
}
