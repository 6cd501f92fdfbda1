/*
 * Shows a native ad as a full-screen onboarding page and can move the pager forward on its own.
 * When the view is created, the lazily built NativeAdHelper gets the shimmer and ad container
 * views and a callback, and it is fed from NativeUtils.nativeObFullScreen: a preloaded ad is
 * passed as Ready, otherwise a new request is made. Once an ad is loaded or ready while the page
 * is visible, a timed coroutine calls onNextPage on the RemovePageListener. If the ad fails with
 * no ad held, the page asks the listener to remove it. Visibility changes cancel the timer, switch
 * app-resume ads on or off, and re-request ads after the first showing.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.ob

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.ads.admob.data.ContentAd
import com.ads.admob.helper.adnative.NativeAdConfig
import com.ads.admob.helper.adnative.NativeAdHelper
import com.ads.admob.helper.adnative.params.NativeAdParam
import com.ads.admob.listener.NativeAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentNativeFullScreenBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isOnline
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.NativeUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OnboardingFullScreen1Fragment :
    BaseBindingFragment<FragmentNativeFullScreenBinding>() {

    companion object {
        /**
         * This is the simple class name with no per-instance suffix, and it is what removePage
         * receives.
         */
        val FRAGMENT_TAG = OnboardingFullScreen1Fragment::class.simpleName
        fun newInstance() = newInstance(FRAGMENT_TAG)
        /**
         * Stores the tag joined to this instance's hashCode under FRAGMENT_OB_TAG, for example
         * "OnboardingFullScreen1Fragment_12345".
         */
        private fun newInstance(tag: String?) = OnboardingFullScreen1Fragment().also { fragment ->
            fragment.arguments = Bundle().apply {
                putString(
                    "FRAGMENT_OB_TAG",
                    "${tag}_${fragment.hashCode()}"
                )
            }
        }
    }

    /**
     * Holds the pending auto-scroll timer. Each start replaces it and each cancel clears it, so
     * this fragment keeps at most one timer.
     */
    private var autoScrollJob: Job? = null

    private var removePageListener: RemovePageListener? = null
    /**
     * Makes sure setUserVisibleHint starts the timer for a preloaded ad only once.
     */
    private var isFirstRequestAutoScroll = true

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentNativeFullScreenBinding
        get() = FragmentNativeFullScreenBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNativeAd()
    }

    /**
     * Runs only when a context exists and auto-scroll is enabled. It cancels any earlier job
     * first, so repeated calls restart the countdown instead of stacking. With no configured time
     * it waits 6000 ms. The job runs in lifecycleScope, so it ends with the fragment.
     */
    private fun handleAutoScroll() {
        Log.e("", "handleAutoScroll: ")
        currentContext?.let { it ->
            if (ConfigPreferences.getInstance(it).isNativeFullScreenAutoScroll == true) {
                cancelAutoScroll()
                autoScrollJob = lifecycleScope.launch {
                    Log.e("TAG", "handleAutoScroll: ")
                    delay(
                        ConfigPreferences.getInstance(it).nativeFullScreenAutoScrollByTime ?: 6000L
                    )
                    // Checked again after the wait because the page may have been swiped away in
                    // the meantime.
                    if (userVisibleHint) {
                        Log.e("TAG", "handleAutoScroll: ")
                        removePageListener?.onNextPage()
                    }
                }
            }
        }
    }

    private fun cancelAutoScroll() {
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    /**
     * True until the first visibility change. On the first showing no new request is made, because
     * initNativeAd has already requested or received an ad.
     */
    private var isFirsRequest = true
    /**
     * Built on first use and null without a context. The third config argument is true only when
     * both onboarding flags are true and isOnline reports a connection.
     */
    private val nativeAdHelper by lazy {
        currentContext?.let {
            NativeAdHelper(
                it as Activity,
                this,
                NativeAdConfig(
                    "YOUR_NATIVE_AD_UNIT_ID",
                    "",
                    ConfigPreferences.getInstance(it).isShowNativeOnboarding1 == true
                            && ConfigPreferences.getInstance(it).isShowOnboarding23FullScreen == true
                            && it.isOnline(),
                    true,
                    R.layout.native_onboarding_full_screen,
                    ""
                )
            )
        }
    }

    private fun initNativeAd() {
        // The shimmer and content views are attached before any request, so the helper has
        // somewhere to render.
        nativeAdHelper?.setShimmerLayoutView(viewBinding.includeNative.shimmerContainerBanner)
        nativeAdHelper?.setNativeContentView(viewBinding.frAds)
        if (currentContext != null) {
            nativeAdHelper?.registerAdListener(object : NativeAdCallback {

                override fun onAdLoaded(data: ContentAd) {
                    if (userVisibleHint) {
                        handleAutoScroll()
                    }
                }

                // With no ad held the page is dropped. If an earlier ad is still held, the timer
                // may still run.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    if (nativeAdHelper?.nativeAd == null) {
                        removePageListener?.removePage(FRAGMENT_TAG)
                    } else {
                        if (userVisibleHint) {
                            handleAutoScroll()
                        }
                    }
                }

                override fun populateNativeAd() {}

                override fun onAdClicked() {}

                override fun onAdImpression() {}

                override fun onAdFailedToShow(adError: AdError) {
                    if (nativeAdHelper?.nativeAd == null) {
                        removePageListener?.removePage(FRAGMENT_TAG)
                    } else {
                        if (userVisibleHint) {
                            handleAutoScroll()
                        }
                    }
                }
            })
        }
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed and resume
        // on a new view.
        NativeUtils.nativeObFullScreen.observe(viewLifecycleOwner) {
            if (it != null) {
                nativeAdHelper?.requestAds(NativeAdParam.Ready(it))
                if (userVisibleHint) {
                    handleAutoScroll()
                }
            } else {
                nativeAdHelper?.requestAds(NativeAdParam.Request.create())
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            App.appResumeAdHelper?.setDisableAppResumeOnScreen()
            if (isFirsRequest) {
                if (NativeUtils.nativeObFullScreen.value != null && isFirstRequestAutoScroll) {
                    isFirstRequestAutoScroll = false
                    handleAutoScroll()
                }
                isFirsRequest = false
                return
            }
            nativeAdHelper?.requestAds(NativeAdParam.Request.create())
            nativeAdHelper?.setFlagUserEnableReload(true)
        } else {
            // Cancelled first so that a hidden page never advances the pager.
            cancelAutoScroll()
            App.appResumeAdHelper?.setEnableAppResumeOnScreen()
            if (isFirsRequest) {
                return
            }
            nativeAdHelper?.setFlagUserEnableReload(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Remove callback
        nativeAdHelper?.unregisterAllAdListener()
    }

    /**
     * Without a listener, onNextPage and removePage are silently skipped.
     */
    fun setRemovePageListener(removePageListener: RemovePageListener) {
        this.removePageListener = removePageListener
    }
}
