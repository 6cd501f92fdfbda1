/*
 * Shows a PDF screen with a banner ad, a button that picks a device file after a storage
 * permission check, and two bundled sample PDFs. Tapping a sample stores its asset and title in
 * fields, then handleShowInterFile decides whether to show an interstitial ad first, and either
 * path ends in actionNavigate, which opens the viewer. A picked device file goes through an
 * IntentSender launcher, and only a result whose content type is application/pdf is passed on as a
 * URI string. The interstitial helper is created lazily, preloaded on each view creation, and its
 * listeners are cleared in onDestroyView.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.pdf

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ads.admob.data.ContentAd
import com.ads.admob.helper.banner.BannerAdConfig
import com.ads.admob.helper.banner.BannerAdHelper
import com.ads.admob.helper.banner.params.BannerAdParam
import com.ads.admob.helper.interstitial.InterstitialAdConfig
import com.ads.admob.helper.interstitial.InterstitialAdHelper
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.data.InterConfigModel
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentPdfBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.home.HomeFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.InterUtils
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.PermissionUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError

class PdfFragment : BaseBindingFragment<FragmentPdfBinding>() {

    /**
     * Time of the last accepted click in ms, used by doubleClick to drop taps that come within 500
     * ms.
     */
    private var lastClick = 0L
    /**
     * Handed to PermissionUtils.requestWriteStoragePermission together with the grant and deny
     * callbacks.
     */
    private var settingsLauncher: ActivityResultLauncher<Intent>? = null
    private var startTime = 0L

    /**
     * Set to PermissionUtils.STORAGE_PERMISSION when the storage request is denied.
     */
    var permissionRequest = ""

    /**
     * Chooses the destination in actionNavigate; the sample taps set MAGNIFY_PDF_SAMPLE before the
     * ad check runs.
     */
    private var homeAction = HomeFragment.HomeAction.NONE

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPdfBinding get() {
        return FragmentPdfBinding::inflate
    }

    /**
     * Asset file name and display title of the chosen sample, sent to the viewer as pdfAsset and
     * pdfName.
     */
    private var pdfSampleFile: String? = null
    private var pdfSampleName: String? = null

    /**
     * Built on first access; if the fragment has no activity at that moment it stays null, and the
     * safe calls below then skip every banner step.
     */
    private val bannerAdHelper: BannerAdHelper? by lazy {
        initBannerAd()
    }

    private fun initBannerAd(): BannerAdHelper? {
        val context = activity ?: return null
        val bannerId: String = "ca-app-pub-0000000000000000/0000000000"

        // Comparing with true turns a null preference into false, giving a non-collapsible banner.
        val isBannerCollapsible: Boolean = ConfigPreferences.getInstance(context).isShowBannerCollapsible== true
        val bannerAdConfig = BannerAdConfig(
            adUnitId = bannerId,
            isCollapsible = isBannerCollapsible,
            canReloadAds = true
        )
        bannerAdConfig.collapsibleGravity = "bottom"
        return BannerAdHelper(context, this, bannerAdConfig)
    }

    /**
     * Default interval in ms and frequency (X = 20000, Y = 2), used until onCreate replaces them
     * with the stored home config.
     */
    private var interConfigModel = InterConfigModel(20000, 2)

    /**
     * Lazy, so the first access in onViewBindingCreated creates it with the attached activity, and
     * later views of this instance reuse the same helper.
     */
    private val interAdHelper: InterstitialAdHelper by lazy {
        initInterFileAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per fragment instance before any view exists, so handleShowInterFile always
        // sees the configured values.
        interConfigModel = InterUtils.getInterHomeDataConfig(requireContext())
        AnalyticsUtil.logEvent(AnalyticsUtil.HOME_MAGNIFY_PDF)
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        // Preloads the interstitial so that a later ShowAd request has an ad ready to display.
        requestInterHome()
        // Measured from each view creation, as on Home, for the ad-free window checked in
        // handleShowInterFile.
        startTime = System.currentTimeMillis()
        viewBinding.apply {

            // Attaches this binding's banner container each time the view is recreated; a new
            // request is made only when no ad view is loaded yet.
            bannerAdHelper?.setBannerContentView(viewBinding.flBannerCollapsible)
            if (bannerAdHelper?.bannerAdView == null) bannerAdHelper?.requestAds(BannerAdParam.Request)


            btnSelectFromDevice.setOnClickListener {
                // Ignores a second tap within 500 ms so the picker is not launched twice.
                if (doubleClick()) return@setOnClickListener
                activity?.let {
                    // On grant the picker opens at once; on deny the refused permission is
                    // recorded in permissionRequest.
                    PermissionUtils.requestWriteStoragePermission(
                        it,
                        settingsLauncher,
                        onGrant = {
                            App.appResumeAdHelper?.setDisableAppResumeByClickAction()
                            pickPdfFile()
                        },
                        onDeny = {
                            permissionRequest = PermissionUtils.STORAGE_PERMISSION
                        }
                    )
                }
            }

            // Each sample tap sets the action and asset first, because actionNavigate reads these
            // fields only after the ad step finishes.
            llPdf1.setOnClickListener {
                AnalyticsUtil.logEvent("pdf_sample")
                homeAction = HomeFragment.HomeAction.MAGNIFY_PDF_SAMPLE
                pdfSampleFile = "pdf1.pdf"
                pdfSampleName = "Sample PDF 1"
                handleShowInterFile()
            }

            llPdf2.setOnClickListener {
                AnalyticsUtil.logEvent("pdf_sample")
                homeAction = HomeFragment.HomeAction.MAGNIFY_PDF_SAMPLE
                pdfSampleFile = "pdf2.pdf"
                pdfSampleName = "Sample PDF 2"
                handleShowInterFile()
            }
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment reaches
     * STARTED, which the Activity Result API requires.
     */
    private val intentSenderLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data = it.data
                val result = data?.data

                result?.let {
                    Log.e("TAG", "onActivityResult: $result")
                    // Files whose provider reports another or no MIME type are ignored without
                    // feedback; the URI goes to the viewer as a string under pdfPath.
                    if (requireContext().contentResolver.getType(result) == "application/pdf") {
                        findNavController().navigateSafe(
                            R.id.action_pdfFragment2_to_photoViewerFragment,
                            bundleOf("pdfPath" to result.toString())
                        )
                    }
                }
            }
        }

    /**
     * Wraps the GET_CONTENT chooser, limited to openable PDFs, in an immutable PendingIntent so it
     * can be started through intentSenderLauncher.
     */
    fun pickPdfFile() {
        App.appResumeAdHelper?.setDisableAppResumeByClickAction()
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "application/pdf"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and refresh the same
        // PendingIntent.
        val intentSender = PendingIntent.getActivity(
            requireContext(),
            0,
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        ).intentSender
        intentSenderLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
    }

    /**
     * Returns true for a tap within 500 ms of the last accepted one; taps at 1000 and 1300 give
     * false then true, and only accepted taps move lastClick.
     */
    private fun doubleClick(): Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClick < 500) {
            return true
        }
        lastClick = time
        return false
    }

    private fun handleShowInterFile() {
        val context = context
        // A missing context or a null preference counts as no ad, and navigation then happens
        // directly.
        val isShowInter: Boolean = context != null && ConfigPreferences.getInstance(context).isShowInterFile == true
        if (isShowInter) {
            // Counted before the frequency check, so the count includes this use.
            InterUtils.increaseTimeUsingApply()
            // Skip the ad inside the interval unless this use hits the configured frequency
            if (System.currentTimeMillis() - startTime < interConfigModel.X) {
                // With X 20000 and Y 2, a tap 5 s after view creation with count 3 skips the ad
                // and with count 4 shows it; after 20 s the ad path is always taken.
                if (InterUtils.timeUsingApply % interConfigModel.Y != 0) {
                    actionNavigate()
                    return
                }
            }
            // Clearing first keeps listeners from earlier taps from calling actionNavigate a
            // second time.
            interAdHelper.unregisterAllAdListener()
            interAdHelper.registerAdListener(object : InterstitialAdCallback {
                // This and onAdClose both lead to actionNavigate, while onAdFailedToShow only
                // logs.
                override fun onNextAction() {
                    actionNavigate()
                }

                override fun onAdClose() {
                    actionNavigate()
                }

                override fun onAdFailedToShow(adError: AdError) {
                    Log.e("TAG", "onAdFailedToShow: ${adError.message}")
                }

                override fun onAdClicked() {
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                }

                override fun onAdImpression() {
                }

                override fun onAdLoaded(data: ContentAd) {
                }

                override fun onInterstitialShow() {
                }
            })
            // Asks the helper to display the preloaded ad; navigation then depends on the
            // callbacks registered above.
            interAdHelper.requestAds(InterstitialAdParam.ShowAd)
        } else {
            actionNavigate()
        }
    }

    private fun requestInterHome() {
        interAdHelper.requestAds(InterstitialAdParam.Request)
    }

    private fun initInterFileAd(): InterstitialAdHelper {
        val interId: String =
            "ca-app-pub-0000000000000000/0000000001"
        // The same preference that enables file interstitials also selects the high-floor setting,
        // and unlike the banner, reloads are turned off.
        val isHighFloor: Boolean = ConfigPreferences.getInstance(requireContext()).isShowInterFile== true
        val adConfig = InterstitialAdConfig(adUnitId = interId, isHighFloor = isHighFloor, canReloadAds = false)
        return InterstitialAdHelper(requireActivity(), this, adConfig)
    }

    private fun actionNavigate() {
        // Counted on every navigation, with or without an ad.
        InterUtils.increaseTimesUsingFeatureHome()
        // Suspends until the lifecycle is RESUMED, so a call made while another screen covers this
        // one runs once the user is back.
        lifecycleScope.launchWhenResumed {
            // homeAction starts at NONE, which matches no branch. This file only ever assigns MAGNIFY_PDF_SAMPLE.
            when (homeAction) {
                HomeFragment.HomeAction.MAGNIFY_CAMERA -> findNavController().navigateSafe(R.id.action_homeFragment_to_magnifyCameraFragment)
                HomeFragment.HomeAction.MAGNIFY_PHOTO -> findNavController().navigateSafe(R.id.action_homeFragment_to_galleryFragment,
                    bundleOf("isFromHome" to true))
                // Opens the picker directly, without the permission flow used by
                // btnSelectFromDevice.
                HomeFragment.HomeAction.MAGNIFY_PDF -> pickPdfFile()
                HomeFragment.HomeAction.MAGNIFY_PDF_SAMPLE -> findNavController().navigateSafe(
                    R.id.action_pdfFragment2_to_photoViewerFragment,
                    bundleOf("pdfAsset" to pdfSampleFile, "pdfName" to pdfSampleName)
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the ad listeners so that no callback can reach actionNavigate after the view is
        // gone.
        interAdHelper.unregisterAllAdListener()
    }
}
