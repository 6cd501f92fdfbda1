// Stand-in for the ad SDK's InterstitialAdParam (not available here).
package com.ads.admob.helper.interstitial.params

import com.ads.admob.data.ContentAd

sealed class InterstitialAdParam {
    object Request : InterstitialAdParam() {
        fun create() = this
    }

    object ShowAd : InterstitialAdParam()

    class Show(val interstitialAd: ContentAd) : InterstitialAdParam()
}
