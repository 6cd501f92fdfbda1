/*
 * Shows the last onboarding page: an image, a title, the end dot checked and a get-started action
 * that logs an analytics event and asks the host listener for the next page. A native ad helper is
 * built lazily from preferences. In onViewCreated it is attached to the ad container and shimmer,
 * then driven by the shared nativeOb3 LiveData: a preloaded ad is shown directly, otherwise a new
 * request is made. Later visibility changes re-request the ad and toggle user reload. Back presses
 * close the app unless a remote preference disables back.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.ob

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import com.ads.admob.data.ContentAd
import com.ads.admob.helper.AdOptionVisibility
import com.ads.admob.helper.adnative.NativeAdConfig
import com.ads.admob.helper.adnative.NativeAdHelper
import com.ads.admob.helper.adnative.params.NativeAdParam
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentOnboardingPageBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.NativeUtils
import kotlin.system.exitProcess

class OnboardingPage3Fragment : BaseBindingFragment<FragmentOnboardingPageBinding>() {

    /**
     * Stays null until the host calls setRemovePageListener; while null, tapping the action only
     * logs the event.
     */
    private var removePageListener: RemovePageListener? = null

    companion object {
        val FRAGMENT_TAG = OnboardingPage3Fragment::class.simpleName
        fun newInstance(): OnboardingPage3Fragment {
            return newInstance(FRAGMENT_TAG)
        }

        private fun newInstance(tag: String?): OnboardingPage3Fragment {
            val fragment = OnboardingPage3Fragment()
            val bundle = Bundle()
            // The tag joins the class name and this instance's hash, e.g.
            // "OnboardingPage3Fragment_12345", so separate instances get distinct tags.
            bundle.putString("FRAGMENT_OB_TAG", "${tag}_${fragment.hashCode()}")
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built once, on first access. If currentContext is null at that moment, null is cached and
     * ads stay off for this fragment; otherwise the context must be an Activity for the cast.
     */
    private val nativeAdHelper: NativeAdHelper? by lazy {
        val context = currentContext
        if (context != null) {
            // Ads show only when isShowNativeOnboarding3 is exactly true, so null counts as off;
            // the value "New" selects the alternate medium layout.
            val nativeAdConfig =
                NativeAdConfig(
                    "ca-app-pub-0000000000000000/0000000000", "",
                    ConfigPreferences.getInstance(context).isShowNativeOnboarding3 == true,
                    true,
                    if (ConfigPreferences.getInstance(context)
                            .changeNativeOnboard == "New"
                    ) R.layout.layout_native_medium_new else R.layout.layout_native_medium,
                    ""
                )
            NativeAdHelper(context as Activity, this, nativeAdConfig).apply {
                setAdVisibility(AdOptionVisibility.INVISIBLE)
            }
        } else {
            null
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnboardingPageBinding
        get() = FragmentOnboardingPageBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentContext?.let { context ->
            viewBinding.txtAction.text = getString(R.string.get_started)
            viewBinding.imgIntro.setImageDrawable(
                AppCompatResources.getDrawable(context, R.drawable.intro_3)
            )
            viewBinding.rdDotEnd.isChecked = true
            viewBinding.txtTitle.text = getString(R.string.intro_title3)
            viewBinding.txtAction.setOnClickListener {
                AnalyticsUtil.logEvent(AnalyticsUtil.CLICK_GET_STARTED)
                removePageListener?.onNextPage()
            }
        }

        (activity)?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Returning here consumes the back press and does nothing, because this
                    // enabled callback has already taken the event.
                    context?.let {
                        if (ConfigPreferences.getInstance(it).remoteDisableBack == true) {
                            return
                        }
                    }

                    activity?.finish()
                    // After finishing the activity, the whole process is ended, not only this
                    // screen.
                    exitProcess(0)
                }
            }
        )
        initNativeAds()
    }

    private fun initNativeAds() {
        val nativeAdHelper = nativeAdHelper
        nativeAdHelper?.setNativeContentView(viewBinding.frAds)
        nativeAdHelper?.setShimmerLayoutView(viewBinding.shimmerContainerNative.shimmerContainerNative)
        // The observer is bound to the view lifecycle, so it is removed when the view is destroyed
        // and registered again with each new view.
        NativeUtils.nativeOb3.observe(
            viewLifecycleOwner
        ) { contentAd: ContentAd? ->
            if (contentAd != null && nativeAdHelper != null) {
                nativeAdHelper.requestAds(
                    NativeAdParam.Ready(
                        contentAd
                    )
                )
            } else {
                // Used when no preloaded ad is available; does nothing when the helper is null.
                nativeAdHelper?.requestAds(
                    NativeAdParam.Request.create()
                )
            }
        }
    }


    // The first time the page becomes visible the ad is not requested again
    private var isFirsRequest = true

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            AnalyticsUtil.logEvent(AnalyticsUtil.INTRO_3)
            // The first visible call only clears the flag, since the initial request already comes
            // from the observer in initNativeAds.
            if (isFirsRequest) {
                isFirsRequest = false
                return
            }
            nativeAdHelper?.requestAds(NativeAdParam.Request.create())
            nativeAdHelper?.setFlagUserEnableReload(true)
        } else {
            // Hidden calls before the first visible one leave the reload flag unchanged.
            if (isFirsRequest) {
                return
            }
            nativeAdHelper?.setFlagUserEnableReload(false)
        }
    }

    fun setRemovePageListener(removePageListener: RemovePageListener) {
        this.removePageListener = removePageListener
    }

}
