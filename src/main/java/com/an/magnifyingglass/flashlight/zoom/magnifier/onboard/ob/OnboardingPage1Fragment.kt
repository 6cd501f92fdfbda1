/*
 * Shows the first onboarding page: intro image, title, the start dot checked, and a Next button
 * that logs an analytics event and asks the registered RemovePageListener to advance. A native ad
 * helper is built lazily from ConfigPreferences flags and attached to the ad and shimmer views in
 * onViewCreated. It is then fed a preloaded ad from NativeUtils.nativeOb1 or a fresh request.
 * setUserVisibleHint logs page views and re-requests the ad each time the page is shown again.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.ob

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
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

class OnboardingPage1Fragment :
    BaseBindingFragment<FragmentOnboardingPageBinding>() {

    /**
     * Built on first access and cached; if currentContext is null then, null is cached and every
     * ad call below does nothing. The context must be an Activity or the cast throws. The floor
     * unit is chosen only when isShowOnboarding12floor is true (null counts as false), and the new
     * layout only when changeNativeOnboard equals "New".
     */
    private val nativeAdHelper: NativeAdHelper? by lazy {
        currentContext?.let { context ->
            val adHelper = NativeAdHelper(
                context as Activity,
                this,
                NativeAdConfig(
                    if (ConfigPreferences.getInstance(context).isShowOnboarding12floor == true) {
                        "YOUR_ONBOARDING_FLOOR_AD_ID"
                    } else {
                        "YOUR_ONBOARDING_NATIVE_AD_UNIT_ID"
                    },
                    "",
                    ConfigPreferences.getInstance(context).isShowNativeOnboarding1 == true,
                    true,
                    if (ConfigPreferences.getInstance(context).changeNativeOnboard == "New") R.layout.layout_native_medium_new else R.layout.layout_native_medium,
                    ""
                )
            )
            adHelper.setAdVisibility(AdOptionVisibility.INVISIBLE)
            adHelper
        }
    }


    /**
     * Set by the host through setRemovePageListener; if never set, Next only logs the event.
     */
    private var removePageListener: RemovePageListener? = null

    override val bindingInflater: (
        inflater: LayoutInflater, container: ViewGroup?,
        attachToParent: Boolean
    ) -> FragmentOnboardingPageBinding
        get() = FragmentOnboardingPageBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentContext?.let {
            viewBinding.txtAction.setText(getString(R.string.next))
            viewBinding.imgIntro.setImageDrawable(
                AppCompatResources.getDrawable(
                    it,
                    R.drawable.intro_1
                )
            )
            viewBinding.rdDotStart.setChecked(true)
            viewBinding.txtTitle.setText(getString(R.string.intro_title1))
            viewBinding.txtAction.setOnClickListener {
                AnalyticsUtil.logEvent(AnalyticsUtil.INTRO_CLICK_NEXT_1)
                removePageListener?.onNextPage()
            }
        }
        activity?.let { activity ->
            activity.onBackPressedDispatcher.let {
                // Bound to viewLifecycleOwner, so the callback is dropped with this page's view.
                // When remoteDisableBack is true the press is consumed and nothing happens;
                // otherwise the activity finishes and the process exits with status 0.
                it?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        val context = this@OnboardingPage1Fragment.context
                        if (context != null && ConfigPreferences.getInstance(context).remoteDisableBack == true) return
                        this@OnboardingPage1Fragment.activity?.finish()
                        exitProcess(0)
                    }

                })
            }
        }
        initNativeAds()
    }


    /**
     * Separates the first visible showing, whose ad comes from the observer in initNativeAds, from
     * later returns to the page.
     */
    private var isFirsRequest = true

    /**
     * Needs the binding to exist, so it runs at the end of onViewCreated.
     */
    private fun initNativeAds() {
        nativeAdHelper?.setNativeContentView(viewBinding.frAds)
        nativeAdHelper?.setShimmerLayoutView(viewBinding.shimmerContainerNative.shimmerContainerNative)
        // A non-null preloaded ad is reused through NativeAdParam.Ready; null triggers a new
        // request. Observation stops with the view lifecycle.
        NativeUtils.nativeOb1.observe(viewLifecycleOwner) {
            if (it != null) {
                nativeAdHelper?.requestAds(NativeAdParam.Ready(it))
            } else {
                nativeAdHelper?.requestAds(NativeAdParam.Request.create())
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Example: visible, hidden, visible gives no request on the first call, reload disabled on
        // the second, and a new request with reload enabled on the third.
        if (isVisibleToUser) {
            AnalyticsUtil.logEvent(AnalyticsUtil.INTRO_1)
            if (isFirsRequest) {
                isFirsRequest = false
            } else {
                nativeAdHelper?.requestAds(NativeAdParam.Request.create())
                nativeAdHelper?.setFlagUserEnableReload(true)
            }
        } else {
            // Hidden calls before the page was ever shown leave everything untouched.
            if (isFirsRequest) {
                return
            }
            nativeAdHelper?.setFlagUserEnableReload(false)
        }

    }

    fun setRemovePageListener(removePageListener: RemovePageListener) {
        this.removePageListener = removePageListener
    }

    companion object {
        val FRAGMENT_TAG: String = OnboardingPage1Fragment::class.java.simpleName
        fun newInstance() = newInstance(FRAGMENT_TAG)

        private fun newInstance(tag: String): OnboardingPage1Fragment {
            val fragment = OnboardingPage1Fragment()
            val args = Bundle()
            // Makes the tag unique per instance: the class name, an underscore, then this
            // fragment's hash code.
            args.putString("FRAGMENT_OB_TAG", tag + "_" + fragment.hashCode())
            fragment.arguments = args
            return fragment
        }
    }

}
