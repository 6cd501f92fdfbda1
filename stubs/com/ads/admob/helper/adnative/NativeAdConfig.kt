// Stand-in for the ad SDK's NativeAdConfig (not available here).
package com.ads.admob.helper.adnative

class NativeAdConfig(
    val adUnitId: String,
    val idAdsHighFloor: String?,
    val isShowAds: Boolean,
    val canReloadAds: Boolean,
    val layoutNativeAd: Int,
    val nameAds: String
)
