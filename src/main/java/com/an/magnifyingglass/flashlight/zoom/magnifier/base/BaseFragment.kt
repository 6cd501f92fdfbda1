/*
 * Gives plain fragments a back-press callback slot, a default InterConfigModel, a typed
 * MainActivity lookup and a factory for a banner ad helper. initBannerAd needs the fragment
 * attached, passes this fragment as the helper's lifecycle owner and reads the banner switch from
 * ConfigPreferences each time it builds a helper.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.base

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.ads.admob.helper.banner.BannerAdConfig
import com.ads.admob.helper.banner.BannerAdHelper
import com.an.magnifyingglass.flashlight.zoom.magnifier.MainActivity
import com.an.magnifyingglass.flashlight.zoom.magnifier.data.InterConfigModel
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences

open class BaseFragment : Fragment() {
    protected var onBackPressedCallback: OnBackPressedCallback? = null
    protected var interConfigModel = InterConfigModel(20000, 2)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected fun getMainActivity(): MainActivity? {
        if (activity != null && activity is MainActivity) return activity as MainActivity
        return  null
    }

    protected fun initBannerAd(): BannerAdHelper? {
        // Returns null when detached; isShowAds is false unless isShowBanner is exactly true, so a
        // null setting hides the banner.
        return activity?.let {
            BannerAdHelper(
                activity = it,
                lifecycleOwner = this,
                BannerAdConfig(
                    "YOUR_BANNER_AD_UNIT_ID",
                    isShowAds = ConfigPreferences.getInstance(it).isShowBanner == true
                )
            )
        }
    }
}
