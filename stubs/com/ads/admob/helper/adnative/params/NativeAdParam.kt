// Stand-in for the ad SDK's NativeAdParam (not available here).
package com.ads.admob.helper.adnative.params

import com.ads.admob.data.ContentAd

sealed class NativeAdParam {
    object Request : NativeAdParam() {
        fun create() = this
    }

    class Ready(val nativeAd: ContentAd) : NativeAdParam()
}
