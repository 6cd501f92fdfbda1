// Stand-in for the ad SDK's InterstitialAdConfig (not available here).
package com.ads.admob.helper.interstitial

class InterstitialAdConfig(
    val adUnitId: String,
    val idAdsHighFloor: String? = null,
    val showByTime: Int = 1,
    val isShowAds: Boolean = true,
    val canReloadAds: Boolean = false,
    val timeDelay: Int = 0,
    val nameAds: String = "",
    val isShowLoading: Boolean = false,
    val isHighFloor: Boolean = false
)
