// Stand-in for the ad SDK's BannerAdParam (not available here).
package com.ads.admob.helper.banner.params

sealed class BannerAdParam {
    object Request : BannerAdParam()
}
