/*
 * Shows a full-screen native ad as one onboarding page and, once an ad is ready and the page is
 * visible, can move on to the next page after a configured delay. A lazily built helper gets the
 * shimmer and content containers and a listener. That listener asks the host to drop this page
 * when loading or showing fails while no ad is held. The helper is then fed either a preloaded ad
 * from shared live data or a fresh request. Pager visibility changes drive the timer and the
 * app-resume ad toggle, so the host must call setRemovePageListener for paging or removal to
 * happen.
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

class OnboardingFullScreenFragment : BaseBindingFragment<FragmentNativeFullScreenBinding>() {
    companion object {
        val FRAGMENT_TAG = OnboardingFullScreenFragment::class.simpleName
        fun newInstance(): OnboardingFullScreenFragment {
            return newInstance(FRAGMENT_TAG)
        }

        private fun newInstance(tag: String?): OnboardingFullScreenFragment {
            val fragment = OnboardingFullScreenFragment()
            val bundle = Bundle()
            // Joins the class name with this instance's hash code, so two pages of this class get
            // different tag values.
            bundle.putString("FRAGMENT_OB_TAG", "${tag}_${fragment.hashCode()}")
            fragment.arguments = bundle
            return fragment
        }
    }

    private var autoScrollJob: Job? = null
    private var removePageListener: RemovePageListener? = null

    private var isFirstRequestAutoScroll = true

    /**
     * Built once on first access and null if no context exists then. Showing is enabled only when
     * both onboarding flags are true and the device is online at that moment; later changes to
     * them are not seen.
     */
    private val nativeAdHelper by lazy {
        currentContext?.let { context ->
            val nativeConfig = NativeAdConfig(
                "2247696110",
                "",
                ConfigPreferences.getInstance(context).isShowNativeOnboarding1 == true && ConfigPreferences.getInstance(
                    context
                ).isShowOnboarding12FullScreen == true && context.isOnline(),
                true,
                R.layout.native_onboarding_full_screen,
                ""
            )
            return@lazy NativeAdHelper(context as Activity, this, nativeConfig)
        }
        return@lazy null
    }


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentNativeFullScreenBinding get() {
        return FragmentNativeFullScreenBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNativeAd()
    }

    private fun handleAutoScroll() {
        Log.e("", "handleAutoScroll: ")
        currentContext?.let { context ->
            if (ConfigPreferences.getInstance(context).isNativeFullScreenAutoScroll == true) {
                cancelAutoScroll()
                // The earlier cancel keeps at most one pending timer, so each new call restarts
                // the countdown from zero.
                autoScrollJob = lifecycleScope.launch {
                    Log.e("TAG", "handleAutoScroll: ")
                    // With no stored value the page waits 6000 ms, i.e. six seconds, before
                    // advancing.
                    val timeDelay =
                        ConfigPreferences.getInstance(context).nativeFullScreenAutoScrollByTime
                            ?: 6000L
                    delay(timeDelay)
                    // Visibility is checked again after the wait because the user may have swiped
                    // away while the timer ran.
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

    private fun initNativeAd() {
        nativeAdHelper?.setShimmerLayoutView(viewBinding.includeNative.shimmerContainerBanner)
        nativeAdHelper?.setNativeContentView(viewBinding.frAds)

        if (currentContext != null) nativeAdHelper?.registerAdListener(object : NativeAdCallback {
            override fun populateNativeAd() {
            }

            override fun onAdLoaded(data: ContentAd) {
                if (userVisibleHint) {
                    handleAutoScroll()
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // The page is removed only when the helper holds no ad; if an earlier ad is still
                // held, a failed reload keeps the page and restarts the timer.
                if (nativeAdHelper?.nativeAd == null) {
                    removePageListener?.removePage(FRAGMENT_TAG)
                } else if (userVisibleHint) {
                    handleAutoScroll()
                }
            }

            override fun onAdFailedToShow(adError: AdError) {
                if (nativeAdHelper?.nativeAd == null) {
                    removePageListener?.removePage(FRAGMENT_TAG)
                } else if (userVisibleHint) {
                    handleAutoScroll()
                }
            }

            override fun onAdClicked() {
            }

            override fun onAdImpression() {
            }
        })

        // Tied to the view lifecycle; a non-null preloaded ad is handed over as ready, while null
        // starts a new request.
        NativeUtils.nativeOb12FullScreen.observe(viewLifecycleOwner) { ad ->
            if (ad != null) {
                nativeAdHelper?.requestAds(NativeAdParam.Ready(nativeAd = ad))
                if (userVisibleHint) {
                    handleAutoScroll()
                }
            } else {
                nativeAdHelper?.requestAds(NativeAdParam.Request.create())
            }
        }
    }

    /**
     * Marks the first time the page becomes visible; after that, each return to the page requests
     * a new ad and enables reload.
     */
    private var isFirsRequest = true

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            App.appResumeAdHelper?.setDisableAppResumeOnScreen()
            if (isFirsRequest) {
                // Only a preloaded ad starts the timer here, and the separate flag makes this
                // branch fire at most once.
                if (NativeUtils.nativeOb12FullScreen.value != null && isFirstRequestAutoScroll) {
                    isFirstRequestAutoScroll = false
                    handleAutoScroll()
                }
                isFirsRequest = false
            } else {
                nativeAdHelper?.requestAds(NativeAdParam.Request.create())
                nativeAdHelper?.setFlagUserEnableReload(true)
            }
        } else {
            // Hiding cancels any pending advance and re-enables app-resume ads; the reload flag is
            // left alone if the page was never shown.
            cancelAutoScroll()
            App.appResumeAdHelper?.setEnableAppResumeOnScreen()
            if (isFirsRequest) return
            nativeAdHelper?.setFlagUserEnableReload(false)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering stops ad callbacks from reaching this fragment after its view and binding
        // are gone.
        nativeAdHelper?.unregisterAllAdListener()
    }


    /**
     * Without this, onNextPage and removePage calls are skipped by the safe calls and the page
     * never advances or removes itself.
     */
    fun setRemovePageListener(removePageListener: RemovePageListener) {
        this.removePageListener = removePageListener
    }

}
