// Stand-in for the ad SDK's InterstitialAdSplashHelper (not available here): no ads ever load; a
// request fails and a show goes straight to onNextAction.
package com.ads.admob.helper.interstitial

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.ads.admob.data.ContentAd
import com.ads.admob.helper.AdsHelper
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.google.android.gms.ads.AdError

class InterstitialAdSplashHelper(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner,
    val config: InterstitialAdSplashConfig
) : AdsHelper<InterstitialAdCallback>() {
    val interstitialAdValue: ContentAd? = null

    fun requestAds(param: InterstitialAdParam) = if (param is InterstitialAdParam.Request) failToLoad()
    else each { it.onNextAction(); it.onAdFailedToShow(AdError(3, "No ad to show")) }
}
