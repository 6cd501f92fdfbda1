// Stand-in for the ad SDK's BannerAdConfig (not available here).
package com.ads.admob.helper.banner

class BannerAdConfig(
    val adUnitId: String,
    val isShowAds: Boolean = true,
    val canReloadAds: Boolean = false,
    val isCollapsible: Boolean = false,
    var collapsibleGravity: String? = null,
    val isShowFan: Boolean = false,
    val nameScreenConfig: String = ""
)
