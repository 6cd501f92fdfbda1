/*
 * Runs the home screen, where every tool button goes through a camera-permission request, then a
 * 500 ms repeat-click guard, and then either opens the magnifier camera directly or passes through
 * handleShowInterHome, which decides whether an interstitial comes before actionNavigate moves on.
 * Several fields carry state between these steps: homeAction says where actionNavigate goes,
 * startTime marks when the view was created, lastClick feeds the click guard, and
 * permissionRequest tells the settings-return callback which result to report. onCreate registers
 * both result launchers, and onViewBindingCreated preloads the home interstitial and sets
 * startTime before any button can be pressed. A "result_back" flag counts a finished save and may
 * open the rating prompt, whether it arrives as an argument or as a fragment result.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IntDef
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ads.admob.data.ContentAd
import com.ads.admob.helper.banner.BannerAdConfig
import com.ads.admob.helper.banner.BannerAdHelper
import com.ads.admob.helper.banner.params.BannerAdParam
import com.ads.admob.helper.interstitial.InterstitialAdHelper
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.MainActivity
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.data.InterConfigModel
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentHomeBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.InterUtils
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.PermissionUtils
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.RatingUtils
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.UpdateUtils
import com.araujo.jordan.excuseme.ExcuseMe
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError

class HomeFragment : BaseBindingFragment<FragmentHomeBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomeBinding
        get() = FragmentHomeBinding::inflate

    /**
     * Built on first access through Kotlin's lazy, so if the fragment has no activity at that
     * moment, the cached null means no banner for this instance.
     */
    private val bannerAdHelper: BannerAdHelper? by lazy { initBannerAd() }

    /**
     * Time in milliseconds of the last click that doubleClick accepted; rejected repeats leave it
     * unchanged.
     */
    private var lastClick = 0L
    private var interConfigModel = InterConfigModel(20 * 1000, 2)
    /**
     * Set when the view is created; handleShowInterHome subtracts it from the current time to get
     * the elapsed milliseconds on this screen.
     */
    private var startTime = 0L

    /**
     * openTool sets this to MAGNIFY_CAMERA just before handleShowInterHome, and actionNavigate
     * reads it later, possibly after an ad has closed.
     */
    @HomeAction
    private var homeAction: Int = HomeAction.NONE
    /**
     * Assigned the camera permission name only on denial; the settingsLauncher callback compares
     * against it to choose which permission's result to toast.
     */
    private var permissionRequest = ""

    @IntDef(
        HomeAction.NONE,
        HomeAction.MAGNIFY_CAMERA,
        HomeAction.MAGNIFY_PHOTO,
        HomeAction.MAGNIFY_PDF,
        HomeAction.MAGNIFY_PDF_SAMPLE
    )
    @Retention(AnnotationRetention.RUNTIME)
    annotation class HomeAction {
        companion object {
            const val NONE = -1
            const val MAGNIFY_CAMERA = 0
            const val MAGNIFY_PHOTO = 1
            const val MAGNIFY_PDF = 2
            const val MAGNIFY_PDF_SAMPLE = 3
        }
    }

    private fun initBannerAd(): BannerAdHelper? {
        val activity = activity ?: return null
        val bannerAdConfig = BannerAdConfig(
            adUnitId = "ca-app-pub-0000000000000000/0000000000",
            isCollapsible = ConfigPreferences.getInstance(activity).isShowBannerCollapsible == true,
            isShowFan = true,
            nameScreenConfig = ""
        )
        bannerAdConfig.collapsibleGravity = "bottom"
        return BannerAdHelper(activity, this, bannerAdConfig)
    }

    private lateinit var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>

    /**
     * registerForActivityResult is called here because the Activity Result API requires
     * registration before the fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsUtil.logEvent(AnalyticsUtil.HOME_VIEW)
        App.appResumeAdHelper?.setEnableAppResumeOnScreen()
        interConfigModel = InterUtils.getInterHomeDataConfig(requireContext())
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                it.resultCode
            }
        // Runs when the activity launched through settingsLauncher returns; it checks both
        // permissions again but reports only the one that permissionRequest names.
        settingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val isCameraGranted = ExcuseMe.doWeHavePermissionFor(
                requireContext(), Manifest.permission.CAMERA
            )
            // From Android 13 (TIRAMISU), image access is checked through READ_MEDIA_IMAGES; older
            // versions check WRITE_EXTERNAL_STORAGE.
            val isStorageGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ExcuseMe.doWeHavePermissionFor(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            } else {
                ExcuseMe.doWeHavePermissionFor(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }

            if (permissionRequest == PermissionUtils.STORAGE_PERMISSION) {
                if (isStorageGranted) {
                    Toast.makeText(context, getString(R.string.permission_granted), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
                }
            } else if (permissionRequest == Manifest.permission.CAMERA) {
                if (isCameraGranted) {
                    Toast.makeText(context, getString(R.string.permission_granted), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        App.appResumeAdHelper?.setEnableAppResumeOnScreen()
        // Registered on every resume; the fragment result API keeps one listener per key, so the
        // newer registration replaces the old one.
        setFragmentResultListener("backFromGetText") { _, bundle ->
            AnalyticsUtil.logEvent(AnalyticsUtil.HOME_VIEW)
            bundle.getBoolean("result_back").let { isBackHome ->
                if (isBackHome) {
                    RatingUtils.increaseSaveDoneTimes()
                    context?.let {
                        if (RatingUtils.shouldShowRateFunction(it)) {
                            AnalyticsUtil.logEvent(AnalyticsUtil.RATE_SAVE_DONE)
                            getMainActivity()?.showRate()
                        }
                    }
                }
            }
        }
        // Bound to viewLifecycleOwner, so the callback goes away with the view; back presses here
        // go to MainActivity.handleBackOutApp instead of popping the stack.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    getMainActivity()?.handleBackOutApp()
                }
            })
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        // Starts loading the home interstitial early, so it may already be available when a tool
        // button reaches handleShowInterHome.
        requestInterHome()
        startTime = System.currentTimeMillis()
        setupViews()

        requireActivity().let { activity ->
            if (ConfigPreferences.getInstance(activity).isShowBannerCollapsible == true) {
                viewBinding.flBannerCollapsible.beVisible()
                bannerAdHelper?.setBannerContentView(viewBinding.flBannerCollapsible)
                // A banner request is made only while the helper reports no banner view, so a
                // recreated view reuses the existing one.
                if (bannerAdHelper?.bannerAdView == null) {
                    bannerAdHelper?.requestAds(BannerAdParam.Request)
                }
            } else {
                viewBinding.flBannerCollapsible.beGone()
            }

            UpdateUtils.openUpdateDialog(
                activity,
                viewBinding.bgDim,
                activityResultLauncher
            )
        }


        // Same save-done handling as the fragment result listener, for the case where the flag
        // arrives as a navigation argument.
        if (arguments?.getBoolean("result_back", false) == true) {
            RatingUtils.increaseSaveDoneTimes()
            context?.let {
                if (RatingUtils.shouldShowRateFunction(it)) {
                    AnalyticsUtil.logEvent(AnalyticsUtil.RATE_SAVE_DONE)
                    getMainActivity()?.showRate()
                }
            }
            // Removing the flag stops a later recreation of the view from counting the same save
            // again.
            arguments?.remove("result_back")
        }
    }

    private fun setupViews() {
        viewBinding.btnTutorial.setOnClickListener {
            // Taps within 500 ms of the last accepted click are dropped here; the tool buttons run
            // this check later, inside openTool's grant callback.
            if (doubleClick()) {
                return@setOnClickListener
            }
            AnalyticsUtil.logEvent(AnalyticsUtil.HOME_TUTORIAL)
            findNavControllerSafely(R.id.homeFragment)?.navigateSafe(R.id.action_homeFragment_to_tutorialFragment)
        }

        viewBinding.btnMagnifyCamera.setOnClickListener {
            AnalyticsUtil.logEvent(AnalyticsUtil.HOME_CAMERA)
            // Each tool button passes its own number, from -1 to 4, which openTool forwards
            // unchanged under "toolType".
            openTool(-1)
        }

        viewBinding.btnGlass.setOnClickListener {
            AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_GLASS)
            openTool(0)
        }

        viewBinding.btnMicroscope.setOnClickListener {
            AnalyticsUtil.logEvent(AnalyticsUtil.MICRO_GLASS)
            openTool(1)
        }

        viewBinding.btnGun.setOnClickListener {
            AnalyticsUtil.logEvent(AnalyticsUtil.GUN_GLASS)
            openTool(2)
        }

        viewBinding.btnBinocular.setOnClickListener {
            AnalyticsUtil.logEvent(AnalyticsUtil.BINO_GLASS)
            openTool(3)
        }

        viewBinding.btnCompass.setOnClickListener {
            AnalyticsUtil.logEvent(AnalyticsUtil.COMPASS_CAMERA)
            openTool(4)
        }


        viewBinding.btnSettings.setOnClickListener {
            if (doubleClick()) {
                return@setOnClickListener
            }
            AnalyticsUtil.logEvent(AnalyticsUtil.HOME_SETTING)
            findNavControllerSafely(R.id.homeFragment)?.navigateSafe(R.id.action_homeFragment_to_settingsFragment)
        }


    }

    /**
     * Every tool takes the same route: camera permission, then on grant the repeat-click guard,
     * then either direct navigation or the interstitial decision. toolType changes only the bundle
     * sent to the camera screen.
     */
    private fun openTool(toolType: Int) {
        val bundle = Bundle()
        bundle.putInt("toolType", toolType)
        activity?.let { activity ->
            PermissionUtils.requestCameraPermission(
                activity,
                settingsLauncher,
                onGrant = {
                    if (doubleClick()) return@requestCameraPermission
                    if (requireContext().isConnectedInternet()) {
                        // When isShowInterHome is null or empty, the ad logic is skipped; any
                        // other value goes through handleShowInterHome.
                        val interHome =
                            ConfigPreferences.getInstance(requireContext()).isShowInterHome
                        if (interHome.isNullOrEmpty()) {
                            findNavControllerSafely(R.id.homeFragment)?.navigateSafe(
                                R.id.action_homeFragment_to_magnifyCameraFragment,
                                bundle
                            )
                        } else {
                            homeAction = HomeAction.MAGNIFY_CAMERA
                            handleShowInterHome(bundle)
                        }
                    } else {
                        // With no internet connection, no interstitial is attempted and the camera
                        // screen opens at once.
                        findNavControllerSafely(R.id.homeFragment)?.navigateSafe(
                            R.id.action_homeFragment_to_magnifyCameraFragment,
                            bundle
                        )
                    }
                },
                onDeny = {
                    permissionRequest = Manifest.permission.CAMERA
                }
            )
        }
    }

    /**
     * Launches an ACTION_GET_CONTENT picker limited to openable PDF documents; the chosen document
     * comes back in onActivityResult under PICK_PDF_REQUEST_CODE.
     */
    private fun pickPdfFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/pdf"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, PICK_PDF_REQUEST_CODE)
    }

    private val PICK_PDF_REQUEST_CODE = 100

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_PDF_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A successful result that carries no URI does nothing; otherwise the URI's string
            // form is passed on as "pdfPath".
            data?.data?.let { pdfUri ->
                val bundle = Bundle().apply {
                    putString("pdfPath", pdfUri.toString())
                }
                findNavController().navigateSafe(
                    R.id.action_homeFragment_to_photoViewerFragment, bundle
                )
            }
        }
    }

    /**
     * Returns true for a click that comes less than 500 ms after the last accepted one. For
     * example, after a click accepted at 1000, a click at 1300 gives 300, so it is rejected and
     * lastClick stays 1000; a click at 1600 then gives 600, so it is accepted and lastClick
     * becomes 1600.
     */
    private fun doubleClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClick < 500) {
            return true
        }
        lastClick = currentTimeMillis
        return false
    }

    private fun actionNavigate(bundle: Bundle) {
        // The feature-use counter goes up for every navigation that passes through here, whether
        // or not an ad was shown.
        InterUtils.increaseTimesUsingFeatureHome()
        // launchWhenResumed suspends the block until the fragment is at least RESUMED, so a call
        // made while the fragment is paused navigates only once it is back in front.
        lifecycleScope.launchWhenResumed {
            when (homeAction) {
                HomeAction.MAGNIFY_CAMERA -> {
                    findNavController().navigateSafe(
                        R.id.action_homeFragment_to_magnifyCameraFragment, bundle
                    )
                }

                HomeAction.MAGNIFY_PHOTO -> {
                    findNavController().navigateSafe(
                        R.id.action_homeFragment_to_galleryFragment, Bundle().apply {
                            putBoolean("isFromHome", true)
                        }
                    )
                }

                HomeAction.MAGNIFY_PDF -> {
                    pickPdfFile()
                }
            }
        }
    }

    private fun requestInterHome() {
        interHomeHelper?.requestAds(InterstitialAdParam.Request)
    }

    /**
     * Looked up again on every access rather than stored; it is null unless the host activity is
     * MainActivity.
     */
    private val interHomeHelper: InterstitialAdHelper?
        get() {
            val activity = activity ?: return null
            if (activity is MainActivity) {
                return activity.getInterHomeAdHelper()
            }
            return null
        }

    private fun handleShowInterHome(bundle: Bundle) {
        val context = context
        // With no context, or with the config flag not true, navigation happens at once with no ad
        // and InterUtils is not touched.
        if (context != null && ConfigPreferences.getInstance(context).isShowInterHomeConfig == true) {
            // InterUtils.timeUsingApply is read after this call. With X of 20000 and Y of 2, a tap
            // 5000 ms after startTime skips the ad if timeUsingApply is 3, since 3 % 2 is 1. If it
            // is 4, the ad path runs, since 4 % 2 is 0. Once 20000 ms have passed, the ad path
            // runs every time.
            InterUtils.increaseTimeUsingApply()
            // within the time limit and not at every y-th use: skip the ad
            if (System.currentTimeMillis() - startTime < interConfigModel.X && InterUtils.timeUsingApply % interConfigModel.Y != 0) {
                actionNavigate(bundle)
            } else {
                // Clearing earlier listeners first leaves only this callback attached, so closing
                // the ad cannot start a navigation from an older tap with a different bundle.
                interHomeHelper?.unregisterAllAdListener()
                interHomeHelper?.registerAdListener(object : InterstitialAdCallback {
                    override fun onAdLoaded(adData: ContentAd) {}

                    override fun onAdFailedToLoad(error: LoadAdError) {}

                    override fun onAdClicked() {}

                    override fun onAdImpression() {}

                    override fun onInterstitialShow() {}

                    override fun onAdFailedToShow(adError: AdError) {
                        Log.e("TAG", "onAdFailedToShow: ${adError.message}")
                    }

                    // Both onAdClose and onNextAction lead to actionNavigate, so the user reaches
                    // the tool either way; onAdFailedToShow on its own only logs.
                    override fun onAdClose() {
                        actionNavigate(bundle)
                    }

                    override fun onNextAction() {
                        actionNavigate(bundle)
                    }
                })
                interHomeHelper?.requestAds(InterstitialAdParam.ShowAd)
            }
        } else {
            actionNavigate(bundle)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the ad callbacks, which capture this fragment and its bundle, so none of them runs
        // actionNavigate after the view is gone.
        interHomeHelper?.unregisterAllAdListener()
    }
}
