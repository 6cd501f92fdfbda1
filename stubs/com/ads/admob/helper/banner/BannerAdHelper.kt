// Stand-in for the ad SDK's BannerAdHelper (not available here): no ads ever load, a request fails
// on the main thread after the current call, like a real load.
package com.ads.admob.helper.banner

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ads.admob.helper.AdsHelper
import com.ads.admob.helper.banner.params.BannerAdParam
import com.ads.admob.listener.BannerAdCallBack

class BannerAdHelper(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner,
    val config: BannerAdConfig
) : AdsHelper<BannerAdCallBack>() {
    val bannerAdView: View? = null
    private var contentView: View? = null

    fun setBannerContentView(view: View) {
        contentView = view
    }

    fun requestAds(param: BannerAdParam) {
        Handler(Looper.getMainLooper()).post {
            contentView?.visibility = View.GONE
            failToLoad()
        }
    }
}
