/*
 * Runs a three-page onboarding pager and decides where the user lands when it ends. setupViewPager
 * builds the pager from three page fragments that report back through RemovePageListener, and
 * onNextPage either advances the pager or, on the last page, shows an interstitial or navigates
 * straight away. The interstitial callbacks and the direct path all mark onboarding complete and
 * pick home or the permission screen from checkPermissions. The lazy ad helper uses
 * viewLifecycleOwner, so it is first touched in onViewCreated, and its listeners are removed in
 * onDestroyView.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.ob

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.ads.admob.data.ContentAd
import com.ads.admob.helper.interstitial.InterstitialAdConfig
import com.ads.admob.helper.interstitial.InterstitialAdHelper
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentOnboardingBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.adapter.CustomPagerAdapter
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.NativeUtils
import com.araujo.jordan.excuseme.ExcuseMe
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError

class OnboardingFragment : BaseBindingFragment<FragmentOnboardingBinding>(), RemovePageListener {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnboardingBinding
        get() = FragmentOnboardingBinding::inflate
    private var mCustomPagerAdapter: CustomPagerAdapter? = null
    /**
     * Each page is created once per fragment instance, and the same object is both added to the
     * adapter and given the listener in setupViewPager.
     */
    private val onboarding1 by lazy { OnboardingPage1Fragment() }
    private val onboarding2 by lazy { OnboardingPage2Fragment() }
    private val onboarding3 by lazy { OnboardingPage3Fragment() }
    /**
     * On Android 13 and later this checks camera and READ_MEDIA_IMAGES; older versions check
     * camera plus read and write external storage. The result only chooses between the home and
     * permission destinations.
     */
    fun checkPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ExcuseMe.doWeHavePermissionFor(
            requireContext(),
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES
        ) else ExcuseMe.doWeHavePermissionFor(
            requireContext(),
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
    /**
     * If currentContext is null on first access, the lazy value stays null for the life of the
     * fragment, and every interAdHelper?. call becomes a no-op. The show flag counts a null
     * preference as false.
     */
    private val interAdHelper: InterstitialAdHelper? by lazy {
        currentContext?.let { context ->

            val isShowAds = ConfigPreferences.getInstance(context).isShowInterOnboarding == true
            val interAdConfig = InterstitialAdConfig(
                "YOUR_AD_UNIT_ID",
                "",
                1,
                isShowAds,
                false,
                0,
                ""
            )
            InterstitialAdHelper(
                this.requireActivity(),
                this.viewLifecycleOwner,
                interAdConfig
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = ConfigPreferences.getInstance(requireContext())
        setupViewPager()
        // The native-ad predicates are lambdas, so the config flags are read when NativeUtils
        // evaluates them, not here. A null preference counts as false.
        currentContext?.let { context ->

            NativeUtils.requestNativeOnboarding1(
                context,
                {
                    config.isShowNativeOnboarding1 == true
                },
                false)
            NativeUtils.requestNativeOnboarding2(
                context,
                {
                    config.isShowNativeOnboarding2 == true
                }
            )
        }

        // Runs after the pager exists, so the helper's viewLifecycleOwner is available when the
        // lazy value is first built.
        initInterOnboarding()
    }

    private fun initInterOnboarding() {
        // Preloading happens only when online and the config flag is true, but the listener below
        // is registered either way. That way a later ShowAd request from onNextPage still gets its
        // callbacks.
        if (requireContext().isConnectedInternet()) {
            if (ConfigPreferences.getInstance(requireContext()).isShowInterOnboarding == true) {
                interAdHelper?.requestAds(InterstitialAdParam.Request)
            }
        }
        interAdHelper?.let {
            it.registerAdListener(object : InterstitialAdCallback {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e("TAG", "onAdFailedToLoad: ${loadAdError.message}")
                }

                override fun onAdLoaded(data: ContentAd) {

                }

                // Closing the ad ends onboarding. launchWhenResumed holds navigation until the
                // fragment is resumed, so a close that arrives while paused does not navigate
                // mid-transition.
                override fun onAdClose() {
                    Log.e("TAG", "onAdClose: ")
                    context?.let {
                        ConfigPreferences.getInstance(it).isOnboardingComplete = true
                    }
                    // findNavControllerSafely returns a nullable controller, so navigation is
                    // skipped when it is null.
                    lifecycleScope.launchWhenResumed {
                        if (checkPermissions()) {
                            findNavControllerSafely(R.id.onboardingFragment)?.navigate(R.id.action_onboardingFragment_to_homeFragment)

                        } else {
                            findNavControllerSafely(R.id.onboardingFragment)?.navigate(R.id.action_onboardingFragment_to_permissionFragment)
                        }
                    }
                }

                // Takes the same completion and routing steps as onAdClose, so the user leaves
                // onboarding even when the helper continues without a close event.
                override fun onNextAction() {
                    context?.let {
                        ConfigPreferences.getInstance(it).isOnboardingComplete = true
                    }
                    lifecycleScope.launchWhenResumed {
                        if (checkPermissions()) {
                            findNavControllerSafely(R.id.onboardingFragment)?.navigate(R.id.action_onboardingFragment_to_homeFragment)

                        } else {
                            findNavControllerSafely(R.id.onboardingFragment)?.navigate(R.id.action_onboardingFragment_to_permissionFragment)
                        }
                    }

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


    /**
     * Pages are shown in order 1, 2, 3. offscreenPageLimit equals the page count, so with three
     * pages all of them stay in memory while swiping.
     */
    private fun setupViewPager() {
        mCustomPagerAdapter = CustomPagerAdapter(childFragmentManager)
        mCustomPagerAdapter?.addPage(onboarding1)
        mCustomPagerAdapter?.addPage(onboarding2)
        mCustomPagerAdapter?.addPage(onboarding3)
        val listener: RemovePageListener = this
        onboarding1.setRemovePageListener(listener)
        onboarding2.setRemovePageListener(listener)
        onboarding3.setRemovePageListener(listener)
        viewBinding.vpTutorial.apply {
            offscreenPageLimit = mCustomPagerAdapter?.count ?: 0
            setPagingEnabled(true)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            adapter = mCustomPagerAdapter
        }

    }


    /**
     * With three pages, currentItem 0 moves to 1 and 1 moves to 2. At 2, the check 2 >= 3 - 1 ends
     * onboarding. With no adapter, pageCount is 0, so any item (at least 0, which is above -1)
     * also ends it.
     */
    override fun onNextPage() {
        val pageCount = viewBinding.vpTutorial.adapter?.count ?: 0
        val currentItem = viewBinding.vpTutorial.currentItem
        if (currentItem >= pageCount - 1) {
            // When online and the ad is enabled, navigation is left to the interstitial callbacks.
            // Otherwise it happens here, once resumed.
            if (requireContext().isConnectedInternet() && ConfigPreferences.getInstance(requireContext()).isShowInterOnboarding == true) {
                interAdHelper?.requestAds(InterstitialAdParam.ShowAd)
            } else {
                lifecycleScope.launchWhenResumed {
                    if (checkPermissions()) {
                        findNavControllerSafely(R.id.onboardingFragment)?.navigate(R.id.action_onboardingFragment_to_homeFragment)

                    } else {
                        findNavControllerSafely(R.id.onboardingFragment)?.navigate(R.id.action_onboardingFragment_to_permissionFragment)
                    }
                }
            }
            // The completion flag is set at once in both branches, before any ad closes.
            context?.let {
                ConfigPreferences.getInstance(it).isOnboardingComplete = true
            }
        } else {
            viewBinding.vpTutorial.setCurrentItem(currentItem + 1, true)
        }
    }

    /**
     * Pages can call this, but nothing is removed from the pager.
     */
    override fun removePage(tag: String?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the callbacks registered in initInterOnboarding, so they no longer navigate or
        // touch the destroyed view.
        interAdHelper?.unregisterAllAdListener()

    }
}
