/*
 * Shows the second onboarding page and handles its Next button, back press and native ad.
 * onViewCreated fills the page from resources, and Next logs an analytics event and calls the
 * listener set through setRemovePageListener; if no listener was set, the tap does nothing. The ad
 * helper is built lazily from ConfigPreferences, attached to the page's ad and shimmer containers,
 * and fed either the preloaded ad from NativeUtils.nativeOb2 or a new request. onCreate starts
 * preloading the third page's ad, and setUserVisibleHint turns ad reloading on or off as the page
 * gains or loses visibility.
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

class OnboardingPage2Fragment : BaseBindingFragment<FragmentOnboardingPageBinding>() {

    companion object {
        val FRAGMENT_TAG: String = OnboardingPage2Fragment::class.java.getSimpleName()

        fun newInstance(): OnboardingPage2Fragment = newInstance(FRAGMENT_TAG)

        private fun newInstance(tag: String): OnboardingPage2Fragment {
            val fragment = OnboardingPage2Fragment()
            val bundle = Bundle()
            // The tag adds this instance's hashCode to the class name, so separate instances
            // usually get different values, e.g. "OnboardingPage2Fragment_12345".
            bundle.putString("FRAGMENT_OB_TAG", tag + "_" + fragment.hashCode())
            fragment.arguments = bundle
            return fragment
        }
    }

    private var removePageListener: RemovePageListener? = null

    /**
     * Created on first access from initNativeAds. Because lazy caches its result, a null
     * currentContext at that moment leaves the helper null for the fragment's lifetime. The
     * context must be an Activity or the cast throws. The ad is shown only when
     * isShowNativeOnboarding2 is exactly true, so a null value counts as off. A
     * changeNativeOnboard value of "New" picks the new medium layout.
     */
    private val nativeAdHelper: NativeAdHelper? by lazy {
        val context = currentContext
        if (context != null) {
            val nativeAdConfig = NativeAdConfig(
                "ca-app-pub-0000000000000000/0000000000",
                "",
                ConfigPreferences.getInstance(context).isShowNativeOnboarding2 == true,
                true,
                if (ConfigPreferences.getInstance(context).changeNativeOnboard == "New") R.layout.layout_native_medium_new else R.layout.layout_native_medium,
                ""
            )
            NativeAdHelper(
                (context as Activity),
                this@OnboardingPage2Fragment,
                nativeAdConfig
            ).apply {
                setAdVisibility(AdOptionVisibility.INVISIBLE)
            }
        } else null
    }

    /**
     * Stays true until the page first becomes visible, so that first visibility only logs the
     * event and does not repeat the request already made in initNativeAds.
     */
    private var isFirsRequest = true

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnboardingPageBinding =
        FragmentOnboardingPageBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Starts loading the next page's ad while this page is showing.
            NativeUtils.requestNativeOnboarding3(it) {
                true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = currentContext
        if (context != null) {
            viewBinding.txtAction.text = getString(R.string.next)
            viewBinding.imgIntro.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.intro_2))
            viewBinding.rdDotCenter.isChecked = true
            viewBinding.txtTitle.text = getString(R.string.intro_title2)
            viewBinding.txtAction.setOnClickListener {
                AnalyticsUtil.logEvent(AnalyticsUtil.INTRO_CLICK_NEXT_2)
                removePageListener?.onNextPage()
            }
        }
        // Back closes the app unless remote config disables it
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val fragmentContext = this@OnboardingPage2Fragment.context
                    if (fragmentContext != null) {
                        // Returning here consumes the press and does nothing. A null context or a
                        // flag that is not true falls through to exiting.
                        if (ConfigPreferences.getInstance(fragmentContext).remoteDisableBack == true) return
                    }
                    activity?.finish()
                    // Ends the whole process, not just this activity.
                    exitProcess(0)
                }
            })
        initNativeAds()
    }

    private fun initNativeAds() {
        nativeAdHelper?.setNativeContentView(viewBinding.frAds)
        nativeAdHelper?.setShimmerLayoutView(viewBinding.shimmerContainerNative.shimmerContainerNative)
        // Runs for each value nativeOb2 publishes while the view exists. A loaded ad is handed
        // over ready to display; otherwise the helper loads its own.
        NativeUtils.nativeOb2.observe(viewLifecycleOwner) { ad: ContentAd? ->
            if (ad != null && nativeAdHelper != null) {
                nativeAdHelper?.requestAds(NativeAdParam.Ready(ad))
            } else {
                nativeAdHelper?.requestAds(NativeAdParam.Request.create())
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            AnalyticsUtil.logEvent(AnalyticsUtil.INTRO_2)
            if (isFirsRequest) {
                isFirsRequest = false
                return
            }
            // On each later return to view the page requests a new ad and allows reloads. When it
            // is hidden, reloads are switched off. Hiding before the first visibility is ignored.
            nativeAdHelper?.requestAds(NativeAdParam.Request.create())
            nativeAdHelper?.setFlagUserEnableReload(true)
        } else {
            if (isFirsRequest) return
            nativeAdHelper?.setFlagUserEnableReload(false)
        }
    }

    fun setRemovePageListener(removePageListener: RemovePageListener) {
        this.removePageListener = removePageListener
    }
}
