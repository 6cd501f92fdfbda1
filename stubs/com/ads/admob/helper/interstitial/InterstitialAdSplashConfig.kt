// Stand-in for the ad SDK's InterstitialAdSplashConfig (not available here).
package com.ads.admob.helper.interstitial

class InterstitialAdSplashConfig(
    val idAds: String,
    val timeOut: Long,
    val timeDelay: Long,
    val showReady: Boolean,
    val isShowAds: Boolean,
    val canReloadAds: Boolean,
    val nameScreenConfig: String
)
