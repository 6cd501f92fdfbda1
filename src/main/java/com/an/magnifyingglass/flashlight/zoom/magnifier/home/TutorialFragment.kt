/*
 * Shows the tutorial screen with a banner ad and sends both the back button and system back
 * through an interstitial ad before leaving. onCreate requests the interstitial early from the
 * activity's shared helper. onViewBindingCreated registers this screen's callback on that helper,
 * and onDestroyView unregisters it, so the callback stays registered only while the view exists.
 * When the helper reports onAdClose or onNextAction, the callback calls navigateUp. With no
 * connection or the config flag off, the screen navigates up directly.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.ads.admob.data.ContentAd
import com.ads.admob.helper.banner.BannerAdConfig
import com.ads.admob.helper.banner.BannerAdHelper
import com.ads.admob.helper.banner.params.BannerAdParam
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentTutorialBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.handleBackPressed
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError

class TutorialFragment : BaseBindingFragment<FragmentTutorialBinding>() {
  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTutorialBinding
    get() = FragmentTutorialBinding::inflate

  /**
   * Lazy, so the helper is built once, on first use in onViewCreated. It is null when the fragment
   * has no activity.
   */
  private val bannerAdHelper: BannerAdHelper? by lazy {
    initBannerAd()
  }

  /**
   * Only onAdClose and onNextAction lead to navigateUp, so the screen leaves once the helper is
   * done with the ad. The other events are ignored here.
   */
  private val interstitialAdCallback = object : InterstitialAdCallback {
    override fun onNextAction() {
      findNavController().navigateUp()
    }

    override fun onAdClicked() {
    }

    override fun onAdClose() {
      findNavController().navigateUp()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
    }

    override fun onAdFailedToShow(adError: AdError) {
    }

    override fun onAdImpression() {
    }

    override fun onAdLoaded(data: ContentAd) {
    }

    override fun onInterstitialShow() {
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The flag is nullable, so comparing with == true treats a missing value as off.
    if (requireContext().isConnectedInternet() && ConfigPreferences.getInstance(requireContext())
        .isShowInterBack == true
    ) {
      getMainActivity()?.interBackAdHelper?.requestAds(InterstitialAdParam.Request)
    }
  }

  private fun initBannerAd() = activity?.let { context ->
    BannerAdHelper(
      activity = context,
      lifecycleOwner = this,
      config = BannerAdConfig(
        adUnitId = "ca-app-pub-0000000000000000/0000000000",
        isShowAds = ConfigPreferences.getInstance(context).isShowBannerTutorial
          ?: false,
        canReloadAds = true,
        collapsibleGravity = ""
      )
    )
  }

  override fun onViewBindingCreated(savedInstanceState: Bundle?) {
    super.onViewBindingCreated(savedInstanceState)

    viewBinding.btnBack.setOnClickListener {
      handleShowInterBack()
    }

    getMainActivity()?.interBackAdHelper?.registerAdListener(interstitialAdCallback)

    onBackPressedCallback = requireActivity().handleBackPressed {
      handleShowInterBack()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    bannerAdHelper?.let {
      it.setBannerContentView(viewBinding.frAds)
    }

    // Skips a second request when the helper already holds an ad view from an earlier view of this
    // fragment.
    if (bannerAdHelper?.bannerAdView == null) {
      bannerAdHelper?.requestAds(BannerAdParam.Request)
    }
  }

  private fun handleShowInterBack() {
    if (requireContext().isConnectedInternet() && ConfigPreferences.getInstance(requireContext())
        .isShowInterBack == true
    ) {
      val interHelper =
        getMainActivity()?.interBackAdHelper ?: run {
          findNavController().navigateUp()
          return
        }

      // Navigation now waits for the registered callback, through onAdClose or onNextAction.
      interHelper.requestAds(InterstitialAdParam.ShowAd)
    } else {
      findNavController().navigateUp()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()

    getMainActivity()?.interBackAdHelper?.unregisterAdListener(interstitialAdCallback)

    // Disables and then removes the back callback, so back presses stop reaching this screen once
    // its view is gone.
    if (onBackPressedCallback != null) {
      onBackPressedCallback?.isEnabled = false
      onBackPressedCallback?.remove()
    }
  }
}
