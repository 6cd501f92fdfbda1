// Stand-in for the ad SDK's InterstitialAdHelper (not available here): no ads ever load; a request
// fails and a show goes straight to onNextAction.
package com.ads.admob.helper.interstitial

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.ads.admob.helper.AdsHelper
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.google.android.gms.ads.AdError

class InterstitialAdHelper(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner,
    val adConfig: InterstitialAdConfig
) : AdsHelper<InterstitialAdCallback>() {
    fun requestAds(param: InterstitialAdParam) = if (param is InterstitialAdParam.Request) failToLoad()
    else each { it.onNextAction(); it.onAdFailedToShow(AdError(3, "No ad to show")) }
}
