/*
 * Drives the splash screen. It fetches Firebase Remote Config, copies the fetched flags into the
 * app config and ConfigPreferences, optionally waits for UMP consent, then requests a splash
 * interstitial and banner and waits on two StateFlow flags until both requests have finished.
 * After a one-second pause it shows a loaded interstitial or calls startMain directly. The
 * interstitial close and next-action callbacks and the language-change callback also lead to
 * startMain. startMain sends the user to the language picker, onboarding, home or the permission
 * screen.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController
import com.ads.admob.cmp.ConsentManager
import com.ads.admob.cmp.interfaces.OnConsentResponse
import com.ads.admob.data.ContentAd
import com.ads.admob.helper.banner.BannerAdConfig
import com.ads.admob.helper.banner.BannerAdHelper
import com.ads.admob.helper.banner.params.BannerAdParam
import com.ads.admob.helper.interstitial.InterstitialAdSplashConfig
import com.ads.admob.helper.interstitial.InterstitialAdSplashHelper
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.BannerAdCallBack
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.MainActivity
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentSplashBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.LFOConfig
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.VioLFO
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.listener.LFOCallBack
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.model.Language
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.CONFIG_FUNCTION_SHOW_RATE
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.CONFIG_OUT_APP_SHOW_RATE
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.CONFIG_SHOW_OPTIONAL_UPDATE_TIMES
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.NativeUtils
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.VioLanguageUtils
import com.araujo.jordan.excuseme.ExcuseMe
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Implements LFOCallBack so the language screen prepared by VioLFO reports back presses and
 * selections here; the listener is registered in initLFO.
 */
class SplashFragment : BaseBindingFragment<FragmentSplashBinding>(), LFOCallBack {

    /**
     * Null until onCreate, so every read below goes through safe calls, and comparisons with ==
     * true or == false treat a missing value as matching neither.
     */
    var configPreferences: ConfigPreferences? = null

    /**
     * Guard for handleAction. One fetch calls it twice, once from the complete listener and once
     * from the success or failure listener, and only the first call may proceed.
     */
    private var isFirstAction = true

    /**
     * The base class is given the generated inflate function; viewBinding.frAds in requestAd comes
     * from the binding it produces.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSplashBinding get() {
        return FragmentSplashBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // App-resume ads stay off while the splash is showing; startMain and onDestroyView turn
        // them back on.
        App.appResumeAdHelper?.setDisableAppResumeOnScreen()
        AnalyticsUtil.logEvent(AnalyticsUtil.SPLASH_SCREEN)

        // Must be assigned before setupRemoteConfig, whose completion listener writes into it and
        // then calls handleAction, which reads it.
        configPreferences = ConfigPreferences.getInstance(requireContext())

        setupRemoteConfig()
    }

    private fun setupRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The fetch timeout is in seconds: a stalled fetch gives up after 30 s. With a minimum
        // interval of 3600 s, a fetch within an hour of the last one returns cached values.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(30)
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        // Values in this XML resource are what the getters return for any key the fetch does not
        // supply.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(configSettings)

        // With no attached activity no fetch starts, and nothing in this method calls
        // handleAction.
        activity?.let {
            // The listeners are bound to the activity, so the Tasks API removes them when that
            // activity stops.
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener(it) { task ->
                    if (task.isSuccessful) {
                        // Values are copied only when the task succeeds; on failure the stored
                        // preferences keep whatever they held before. These first three go to the
                        // context config extension, the rest to ConfigPreferences.
                        requireContext().config.configOutAppShowRate =
                            remoteConfig.getString(CONFIG_OUT_APP_SHOW_RATE)
                        requireContext().config.configFunctionShowRate =
                            remoteConfig.getString(CONFIG_FUNCTION_SHOW_RATE)
                        requireContext().config.configShowOptionalUpdateTimes =
                            remoteConfig.getLong(CONFIG_SHOW_OPTIONAL_UPDATE_TIMES).toInt()
                        configPreferences?.isInterHomeConfig =
                            remoteConfig.getString("Inter_Home")
                        configPreferences?.isShowInterSplash =
                            remoteConfig.getBoolean("Inter_splash")
                        configPreferences?.isEnableUMP =
                            remoteConfig.getBoolean("request_ump")
                        configPreferences?.isShowAppOpenResume =
                            remoteConfig.getBoolean("AppOpen_resume")
                        configPreferences?.isShowNativeLanguage =
                            remoteConfig.getBoolean("Native_language")
                        configPreferences?.isShowNativeLanguage2floor =
                            remoteConfig.getBoolean("native_language_2F")
                        configPreferences?.isShowNativeLanguageDup =
                            remoteConfig.getBoolean("native_language_dup")
                        configPreferences?.isShowNativeLanguageDup2floor =
                            remoteConfig.getBoolean("native_language_dup_2F")


                        configPreferences?.isShowBannerSplash =
                            remoteConfig.getBoolean("Banner_splash")


                        configPreferences?.isShowBanner =
                            remoteConfig.getBoolean("Banner_all")

                        configPreferences?.isShowBannerTutorial =
                            remoteConfig.getBoolean("Banner_tutorial")

                        configPreferences?.isShowInterBack =
                            remoteConfig.getBoolean("Inter_back")

                        configPreferences?.isShowInterFile =
                            remoteConfig.getBoolean("Inter_file")

                        configPreferences?.isShowInterPreview =
                            remoteConfig.getBoolean("Inter_preview")

                        configPreferences?.isShowRewarded =
                            remoteConfig.getBoolean("Rewarded_Get_text")

                        configPreferences?.isShowOnboarding12floor =
                            remoteConfig.getBoolean("onboarding1_2floor")

                        configPreferences?.isShowOnboarding23FullScreen =
                            remoteConfig.getBoolean("onboarding23FullScreen")

                        configPreferences?.isShowOnboarding12FullScreen =
                            remoteConfig.getBoolean("onboarding12FullScreen")

                        configPreferences?.isNativeFullScreenAutoScroll =
                            remoteConfig.getBoolean("native_full_screen_auto_scroll")

                        configPreferences?.nativeFullScreenAutoScrollByTime =
                            remoteConfig.getLong("native_full_screen_auto_scroll_by_time")

                        configPreferences?.isShowInterOnboarding =
                            remoteConfig.getBoolean("inter_onboarding")

                        configPreferences?.isShowBannerHome =
                            remoteConfig.getBoolean("banner_home")

                        configPreferences?.isShowNativePermission =
                            remoteConfig.getBoolean("Native_permission")

                        configPreferences?.isShowBannerCollapsible =
                            remoteConfig.getBoolean("Banner_collap_home")

                        configPreferences?.languageReopen =
                            remoteConfig.getBoolean("language_reopen")

                        configPreferences?.onboardingReopen =
                            remoteConfig.getBoolean("onboarding_reopen")

                        configPreferences?.isShowNativeExit =
                            remoteConfig.getBoolean("native_exit")

                        configPreferences?.isShowNativeOnboarding1 =
                            remoteConfig.getBoolean("native_onboarding_1")
                        configPreferences?.isShowNativeOnboarding2 =
                            remoteConfig.getBoolean("native_onboarding_2")
                        configPreferences?.isShowNativeOnboarding3 =
                            remoteConfig.getBoolean("native_onboarding_3")
                        configPreferences?.isShowInterHomeConfig =
                            remoteConfig.getBoolean("config_inter_home")

                        configPreferences?.changUiPermission = remoteConfig.getString("change_ui_permission")

                        // Compared with the exact string "New" in initLFO to pick the native ad
                        // layout.
                        configPreferences?.changeNativeLfo = remoteConfig.getString("change_native_lfo")

                        configPreferences?.changeNativeOnboard = remoteConfig.getString("change_native_onboard")


                        configPreferences?.remoteDisableBack =
                            remoteConfig.getBoolean("disable_back")

                        // Used in initLFO as the default language when no language code has been
                        // saved.
                        configPreferences?.languageCodeFocusDefault = remoteConfig.getString("language_code_focus_default")

                        configPreferences?.isShowTutorialOpen =
                            remoteConfig.getBoolean("tutorial_open")

                        configPreferences?.intervalBetweenInterstitial =
                            remoteConfig.getLong("interval_between_interstitial")


                    }
                    // Runs whether or not the fetch succeeded. The success and failure listeners
                    // below call it again, and isFirstAction turns those later calls into no-ops.
                    handleAction()
                }
                .addOnFailureListener {
                    handleAction()
                }
                .addOnSuccessListener {
                    handleAction()

                }
        }


    }

    /**
     * Runs once per fragment instance. If the UMP flag is set and an activity is attached,
     * requestAd waits for the consent response; otherwise it runs straight away.
     */
    private fun handleAction() {
        if (!isFirstAction) return
        isFirstAction = false
        activity?.let {
            if (configPreferences?.isEnableUMP == true) {
                consentManager?.initReleaseConsent(object : OnConsentResponse {
                    override fun onResponse(errorMessage: String?) {
                        // Called whether or not errorMessage is null, so a consent error still
                        // moves the splash forward.
                        requestAd()
                    }

                    override fun onPolicyRequired(isRequired: Boolean) {

                    }
                })
                // Stops the fallback requestAd below from running a second time while consent is
                // pending.
                return
            }
        }
        requestAd()
    }

    /**
     * Lazy, so the first read fixes the value; if no activity was attached at that moment it stays
     * null for the fragment's life.
     */
    private val consentManager by lazy {
        activity?.let {
            ConsentManager.getInstance(it)
        }
    }




    /**
     * First read happens in requestAd, or in onDestroyView if requestAd never ran.
     */
    private val interAdSplashHelper by lazy {
        initInterAdSplash()
    }

    private val bannerAdHelper by lazy {
        initBannerAd()
    }

    /**
     * Both flags must be true before the splash moves on. Each becomes true either at once when
     * that ad type is disabled or from its load or fail callback. StateFlow ignores writes of an
     * equal value, so a reloaded banner setting true again does not fire the combined flow a
     * second time.
     */
    private val interRequestCompleteFlow = MutableStateFlow(false)
    private val bannerRequestCompleteFlow = MutableStateFlow(false)

    private fun requestAd() {
        App.appResumeAdHelper?.setRequestAppResumeValid(configPreferences?.isShowAppOpenResume == true)
        // The language picker is prepared when no language is stored or the remote flag asks to
        // reopen it; startMain uses the same test to decide whether to show it.
        if (configPreferences?.languageCode.isNullOrEmpty() || configPreferences?.languageReopen == true) initLFO()
        if (configPreferences?.isShowInterSplash == true) {
            // The load outcome arrives through onAdLoaded or onAdFailedToLoad in
            // initInterAdSplash, and each of them sets interRequestCompleteFlow.
            interAdSplashHelper?.requestAds(InterstitialAdParam.Request.create())
        } else {
            interRequestCompleteFlow.value = true
        }
        // The banner needs the remote flag, an attached fragment and a network connection.
        // Otherwise its flag is set at once and the container is hidden, so the splash does not
        // wait on it.
        if (configPreferences?.isShowBannerSplash == true && isAdded && requireContext().isConnectedInternet()) {
            viewBinding.frAds.beVisible()
            bannerAdHelper?.setBannerContentView(viewBinding.frAds)
            bannerAdHelper?.requestAds(BannerAdParam.Request)
            // The listener's load and fail callbacks are what set bannerRequestCompleteFlow.
            bannerAdHelper?.registerAdListener(bannerAdCallBack)
        } else {
            bannerRequestCompleteFlow.value = true
            viewBinding.frAds.beGone()
        }
        // Continue once both the banner and the interstitial requests have finished
        bannerRequestCompleteFlow.combine(interRequestCompleteFlow) { banner, inter ->
            banner && inter
        }.filter { it }.onEach {
            // Reached once both flags are true, because the filter drops every false combination.
            // If a language is already stored and onboarding is unfinished, the first onboarding
            // native ad is requested early. The collection runs in the fragment's lifecycleScope.
            if (!configPreferences?.languageCode.isNullOrEmpty()) {
                activity?.let {
                    if (configPreferences?.isOnboardingComplete == false) NativeUtils.requestNativeOnboarding1(
                        it,
                        { configPreferences?.isShowNativeOnboarding1 == true },
                        false
                    )
                }
            }
            // A fixed one-second pause before showing the interstitial or navigating.
            delay(1000)

            // If a loaded ad is held, showing it hands control to onAdClose or onNextAction, and
            // both call startMain. With no ad, because it was disabled or failed to load,
            // startMain runs here.
            interAdSplashHelper?.interstitialAdValue?.let {
                interAdSplashHelper?.requestAds(InterstitialAdParam.Show(it))
            } ?: kotlin.run {
                startMain()
            }


        }.launchIn(lifecycleScope)
    }

    private var jobTimeOutScreen: Job? = null
    /**
     * Builds the language-screen configuration from the stored flags and registers this fragment
     * as its listener; the screen itself is opened later by VioLFO.requestLFO in startMain.
     */
    private fun initLFO() {
        if (!isAdded) return
        // itemLimit equals the list size, so every language is offered. The default language is
        // the stored code, falling back to the remote focus default and then "en" only when the
        // earlier value is null. The back action finishes the activity only when remoteDisableBack
        // is exactly false.
        val configLFO = LFOConfig.Builder(
            idAdMediaPosition3 = "YOUR_NATIVE_LFO_AD_UNIT_ID",
            showNativeAd = configPreferences?.isShowNativeLanguage == true,
            listLanguage = VioLanguageUtils.getListLanguage()
        )
            .layoutToolbar(R.layout.layout_toolbar_lfo)
            .layoutItemLanguage(R.layout.view_item_lfo)
            .layoutNativeAd(if(configPreferences?.changeNativeLfo=="New") R.layout.layout_native_big_new else R.layout.layout_native_big)
            .shimmerNativeAd(R.layout.shimmer_native_language_big)
            .showLFO2(configPreferences?.isShowNativeLanguageDup == true)
            .showMeta(false)
            .showMetaAllPlatform(false)
            .idNativeLFO2("YOUR_NATIVE_LFO2_AD_UNIT_ID")
            .positionLanguageDevice(3)
            .itemLimit(VioLanguageUtils.getListLanguage().size)
            .colorStatusBar(R.color.primary)
            .setLightStatusBar(true)
            .backgroundColorLfo(R.color.white)
            .requestNativePriorityLFO1(
            configPreferences?.isShowNativeLanguage2floor == true,
            "YOUR_NATIVE_LFO1_PRIORITY_AD_UNIT_ID"
            )
            .requestNativePriorityLFO2(configPreferences?.isShowNativeLanguageDup2floor == true, "YOUR_NATIVE_LFO2_PRIORITY_AD_UNIT_ID")
            .finishActivityWhenBackAction(configPreferences?.remoteDisableBack == false)
            .languageCodeDefault(configPreferences?.languageCode ?: configPreferences?.languageCodeFocusDefault ?: "en")
            .build()

        context?.let {
            VioLFO.initLFO(it, configLFO)
        }
        // Registered even when context is null; the language screen's back and selection events
        // arrive in onBackPressLanguage and onChangeLanguage.
        VioLFO.registerAdListener(this)
    }


    /**
     * Entry point after the splash ads. It re-enables app-resume ads, requests one, then chooses
     * the next screen from the stored language, onboarding and permission state.
     */
    internal fun startMain() {
        App.appResumeAdHelper?.setEnableAppResumeOnScreen()
        App.appResumeAdHelper?.requestAppOpenResume()
        // languageReopen is cleared here, so a later startMain, or the next launch unless a fetch
        // sets it again, skips the picker.
        if (configPreferences?.languageCode.isNullOrEmpty() || configPreferences?.languageReopen == true) {
            configPreferences?.languageReopen = false

            AnalyticsUtil.logEvent(AnalyticsUtil.LANGUAGE_SCREEN)
            activity?.let {
                if (configPreferences?.isOnboardingComplete == false) {

                    // The same request as in requestAd, but with true as the third argument.
                    NativeUtils.requestNativeOnboarding1(
                        it, { configPreferences?.isShowNativeOnboarding1 == true }, true
                    )
                }
                App.appResumeAdHelper?.setDisableAppResumeByClickAction()
                if (context != null) {
                    // Opens the picker prepared in initLFO. A selection reaches onChangeLanguage,
                    // which stores the code and calls startMain again; that call takes the else
                    // branch because the code is now set and languageReopen is false.
                    VioLFO.requestLFO(it)
                }
            }
        } else {
            // Any exception from navigation is caught and ignored, and the splash stays on screen.
            try {
                // Onboarding is shown when it is unfinished or the remote reopen flag is set;
                // otherwise home if checkPermissions passes, else the permission screen.
                if (configPreferences?.isOnboardingComplete == false || configPreferences?.onboardingReopen == true) {

                    activity?.let {
                        NativeUtils.requestNativeOnboarding12FullScreen(it) {
                          true
                      }
                    }
                    findNavController().navigateSafe(R.id.action_splashFragment_to_onboardingFragment)
                } else {
                    val action =  if (checkPermissions()) R.id.action_splashFragment_to_homeFragment else  R.id.action_splashFragment_to_permissionFragment
                    findNavController().navigateSafe(action)
                }
            } catch (e: Exception) {

            } }
    }

    /**
     * Leaving the splash by any path turns app-resume ads back on. Removing the interstitial
     * listeners stops onAdClose and onNextAction from calling startMain after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        jobTimeOutScreen?.cancel()
        jobTimeOutScreen = null
        App.appResumeAdHelper?.setEnableAppResumeOnScreen()
        interAdSplashHelper?.unregisterAllAdListener()

    }

    /**
     * Only load success or failure matter here: either one marks the banner request as finished.
     * Property initializers run at construction, so this object exists before requestAd registers
     * it.
     */
    private val bannerAdCallBack = object : BannerAdCallBack {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            bannerRequestCompleteFlow.value = true
        }

        override fun onAdLoaded(data: ContentAd) {
            bannerRequestCompleteFlow.value = true
        }

        override fun onAdClicked() {
        }

        override fun onAdFailedToShow(adError: AdError) {
        }

        override fun onAdImpression() {
        }

    }
    /**
     * Creates the splash interstitial helper with reloading turned off. Its load callbacks feed
     * interRequestCompleteFlow, and its close and next-action callbacks call startMain.
     */
    private fun initInterAdSplash(): InterstitialAdSplashHelper? {

        return activity?.let { context ->
            val isShowAd = consentManager?.getConsentResult(context) != false && ConfigPreferences.getInstance(context).isShowInterSplash == true
            val interAdSplashConfig = InterstitialAdSplashConfig(
                idAds = "YOUR_INTER_SPLASH_AD_UNIT_ID",
                timeOut = 30000L,
                timeDelay = 5000L,
                showReady = false,
                isShowAds = isShowAd,
                canReloadAds = false,
                nameScreenConfig = "inter_splash")
            InterstitialAdSplashHelper(context, this, interAdSplashConfig).apply {
                registerAdListener(object : InterstitialAdCallback {

                    override fun onAdClose() {
                        startMain()
                    }

                    override fun onAdLoaded(data: ContentAd) {
                        interRequestCompleteFlow.value = true
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        interRequestCompleteFlow.value = true
                    }

                    override fun onNextAction() {
                        startMain()
                    }

                    override fun onAdClicked() {
                    }

                    override fun onAdFailedToShow(adError: AdError) {
                    }

                    override fun onAdImpression() {
                    }

                    override fun onInterstitialShow() {
                    }
                })
            }

        }

    }

    /**
     * isShowAds is read on first access. That access happens in requestAd only after
     * isShowBannerSplash has been checked, so on that path it is true.
     */
    private fun initBannerAd(): BannerAdHelper? {
        return activity?.let { activity ->
            BannerAdHelper(
                activity,
                lifecycleOwner = this,
                config = BannerAdConfig(
                    adUnitId = "YOUR_BANNER_SPLASH_AD_UNIT_ID",
                    isShowAds = configPreferences?.isShowBannerSplash == true,
                    canReloadAds = true,
                    nameScreenConfig = "banner_all"
                )
            )
        }
    }

    /**
     * Matches finishActivityWhenBackAction in initLFO: back finishes the activity only when
     * remoteDisableBack is exactly false, and otherwise it is ignored.
     */
    override fun onBackPressLanguage() {
        if (configPreferences?.remoteDisableBack == false) {
            activity?.finish()
        }
    }

    /**
     * A null language is ignored. Otherwise the code is saved, applied to the context and the
     * MainActivity locale, and stored as languageCode, so the next startMain skips the picker.
     */
    override fun onChangeLanguage(language: Language?) {
        language?.let {
            context?.let { context ->
                VioLanguageUtils.saveLocale(language.code, context)
                VioLanguageUtils.changeLang(language.code, context)
                (activity as MainActivity).updateLocale(Locale.forLanguageTag(language.code))
                configPreferences?.languageCode = language.code
            }
            // startMain is deferred until the fragment is resumed, so navigation does not run
            // while it is in a lower lifecycle state.
            lifecycleScope.launch {
                // The block runs once, as soon as the fragment is resumed.
                lifecycle.withResumed {
                    startMain()
                }
            }
        }
    }

    /**
     * On API 33 and above it checks camera and READ_MEDIA_IMAGES; below that, camera plus read and
     * write external storage. The result picks between the home and permission screens in
     * startMain.
     */
    private fun checkPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ExcuseMe.doWeHavePermissionFor(
                requireContext(),
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
            )
        } else {
            ExcuseMe.doWeHavePermissionFor(
                requireContext(),
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        }
    }
}
