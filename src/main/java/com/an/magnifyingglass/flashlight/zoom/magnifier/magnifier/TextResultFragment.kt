/*
 * Shows recognized text passed in the "result" argument, lets the user copy or share it, and
 * handles leaving the screen, sometimes through an interstitial ad. The "from" argument, read in
 * onCreate, picks the analytics events and the exit route: "screenshot" finishes the activity, and
 * any other value posts a "backFromGetText" result and pops back to homeFragment. onResume
 * preloads the back interstitial when online and the preference allows it. System back and btnBack
 * both go through handleShowInterBack, which either shows that ad, leaving the exit to
 * interAdCallBack, or exits at once.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.ads.admob.data.ContentAd
import com.ads.admob.helper.interstitial.InterstitialAdConfig
import com.ads.admob.helper.interstitial.InterstitialAdHelper
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentTextResultBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.copyToClipboard
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.toast
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError

class TextResultFragment : BaseBindingFragment<FragmentTextResultBinding>() {

    /**
     * Time in ms of the last accepted click. It is shared by all buttons, so a second tap on any
     * button within 500 ms is ignored.
     */
    private var lastClick: Long = 0
    /**
     * Origin screen tag. A missing argument leaves it empty, which logs the PDF events and exits
     * by the home pop.
     */
    private var from = ""

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTextResultBinding
        get() = FragmentTextResultBinding::inflate


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Example: "camera" logs CAMERA_PHOTO_TEXT_RESULT, while "screenshot" logs the same camera
        // event here but falls to the PDF branch in copy and share.
        from = arguments?.getString("from") ?: ""

        when(from){
            "camera" -> AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_TEXT_RESULT)
            "magnify" -> AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PHOTO_TEXT_RESULT)
            "screenshot" -> AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_TEXT_RESULT)
            else -> AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PDF_TEXT_RESULT)
        }

    }

    override fun onResume() {
        super.onResume()
        // Turns app-resume ads back on after btnShare turned them off before opening the chooser.
        App.appResumeAdHelper?.setEnableAppResumeOnScreen()
        if (requireContext().isConnectedInternet()){
            if (ConfigPreferences.getInstance(requireContext()).isShowInterBack == true){
                // Preloads the ad so the later ShowAd request has one ready. Removing all
                // listeners first keeps interAdCallBack from being registered twice across
                // repeated resumes.
                interBackAdHelper.requestAds(InterstitialAdParam.Request)
                interBackAdHelper.unregisterAllAdListener()
                interBackAdHelper.registerAdListener(interAdCallBack)
            }
        }
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        // Bound to this fragment's lifecycle, so while it is active, system back runs the same
        // exit logic as btnBack instead of the default pop.
        activity?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleShowInterBack()
            }
        })
        viewBinding.apply {
            btnBack.setOnClickListener{
                if (doubleClick()) return@setOnClickListener
                handleShowInterBack()
            }
            // A missing argument leaves the text empty, so copy and share would send an empty
            // string.
            txtResult.text = arguments?.getString("result")
            btnCopy.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                when(from){
                    "camera" -> AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_TEXT_COPY)
                    "magnify" -> AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PHOTO_TEXT_COPY)
                    else -> AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PDF_TEXT_COPY)
                }
                requireContext().copyToClipboard(txtResult.text.toString())
                requireContext().toast(R.string.copied)
            }
            btnShare.setOnClickListener{
                if (doubleClick()) return@setOnClickListener
                // Keeps an app-resume ad from appearing when the user returns from the share
                // chooser.
                App.appResumeAdHelper?.setDisableAppResumeByClickAction()
                when(from){
                    "camera" -> AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_TEXT_SHARE)
                    "magnify" -> AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PHOTO_TEXT_SHARE)
                    else -> AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PDF_TEXT_SHARE)
                }
                shareText(txtResult.text.toString())
            }
        }
        // Incremented on every view creation, so recreating the view counts again.
        requireContext().config.timesCalculation++
    }

    private fun shareText(text: String) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        // A null title lets the system use its default chooser title.
        startActivity(Intent.createChooser(shareIntent, null))
    }

    private fun doubleClick(): Boolean {
        val nowTime = System.currentTimeMillis()
        // Example: lastClick=1000 and now=1300 gives 300 < 500, so the click is rejected and
        // lastClick stays unchanged, keeping the window anchored to the last accepted click.
        return if (nowTime - lastClick < 500) {
            true
        } else {
            lastClick = nowTime
            false
        }
    }

    private fun handleShowInterBack() {
        // Skips the rest when the fragment is detached, since requireContext would throw there.
        if (!isAdded) return
        if (ConfigPreferences.getInstance(requireContext()).isShowInterBack == true){
            if (requireContext().isConnectedInternet()) {
                // Nothing navigates here. Leaving the screen depends on interAdCallBack receiving
                // onAdClose or onNextAction.
                interBackAdHelper.requestAds(InterstitialAdParam.ShowAd)
            } else {
                // Offline fallback: exits the same way as when the ad is disabled.
                if (from == "screenshot"){
                    requireActivity().finish()
                } else {
                    // Pops to homeFragment but keeps it. The result lets a listener there know the
                    // user came back from this screen.
                    setFragmentResult("backFromGetText", bundleOf("result_back" to true))
                    // Pop back to HomeFragment
                    findNavController().popBackStack(R.id.homeFragment, false)
                }

            }
        } else {
            if (from == "screenshot"){
                requireActivity().finish()
            } else {
                setFragmentResult("backFromGetText", bundleOf("result_back" to true))
                // Pop back to HomeFragment
                findNavController().popBackStack(R.id.homeFragment, false)
            }

        }


    }

    /**
     * Lazy, so requireActivity and requireContext are first reached in onResume or on back, after
     * the fragment is attached.
     */
    private val interBackAdHelper: InterstitialAdHelper by lazy {
        initInterBackHelper()
    }

    /**
     * Only onAdClose and onNextAction act, and both run the same exit as handleShowInterBack's
     * no-ad path.
     */
    private val interAdCallBack = object  : InterstitialAdCallback{
        override fun onAdLoaded(data: ContentAd) {

        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {

        }

        override fun onAdImpression() {

        }

        override fun onAdFailedToShow(adError: AdError) {

        }

        override fun onAdClicked() {

        }

        override fun onAdClose() {
            if (from == "screenshot"){
                requireActivity().finish()
            } else {
                setFragmentResult("backFromGetText", bundleOf("result_back" to true))
                // Pop back to HomeFragment
                findNavController().popBackStack(R.id.homeFragment, false)
            }
        }

        override fun onInterstitialShow() {

        }

        override fun onNextAction() {
            if (from == "screenshot"){
                requireActivity().finish()
            } else {
                setFragmentResult("backFromGetText", bundleOf("result_back" to true))
                // Pop back to HomeFragment
                findNavController().popBackStack(R.id.homeFragment, false)
            }
        }
    }

    /**
     * isShowAds is read once, because the lazy property caches this helper, so later preference
     * changes do not affect it.
     */
    private fun initInterBackHelper(): InterstitialAdHelper {
        val interConfig = InterstitialAdConfig(
            adUnitId = "ca-app-pub-0000000000000000/0000000000",
            showByTime = 1,
            isShowAds = ConfigPreferences.getInstance(requireContext()).isShowInterBack == true,
            canReloadAds = false,
            nameAds = "",
        )
        return InterstitialAdHelper(
            activity = requireActivity(),
            lifecycleOwner = this,
            adConfig = interConfig,
        )
    }
}
