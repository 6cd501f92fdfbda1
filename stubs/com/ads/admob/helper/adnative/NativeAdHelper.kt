// Stand-in for the ad SDK's NativeAdHelper (not available here): no ads ever load, a request fails.
package com.ads.admob.helper.adnative

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ads.admob.data.ContentAd
import com.ads.admob.helper.AdOptionVisibility
import com.ads.admob.helper.AdsHelper
import com.ads.admob.helper.adnative.params.NativeAdParam
import com.ads.admob.listener.NativeAdCallback

/**
 * Loads nothing: a Ready param only stores its ad, and any other request hides the shimmer, hides
 * the content unless an ad is held, then reports failure to listeners.
 */
class NativeAdHelper(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner,
    val config: NativeAdConfig
) : AdsHelper<NativeAdCallback>() {
    var nativeAd: ContentAd? = null
        private set
    private var contentView: View? = null
    private var shimmerView: View? = null
    private var adVisibility = AdOptionVisibility.GONE

    fun setNativeContentView(view: View) {
        contentView = view
    }

    fun setShimmerLayoutView(view: View) {
        shimmerView = view
    }

    fun setAdVisibility(visibility: AdOptionVisibility) {
        adVisibility = visibility
    }

    fun setFlagUserEnableReload(enable: Boolean) {}

    fun requestAds(param: NativeAdParam) {
        if (param is NativeAdParam.Ready) {
            nativeAd = param.nativeAd
            return
        }
        shimmerView?.visibility = View.GONE
        if (nativeAd == null) contentView?.visibility =
            if (adVisibility == AdOptionVisibility.INVISIBLE) View.INVISIBLE else View.GONE
        failToLoad()
    }
}
