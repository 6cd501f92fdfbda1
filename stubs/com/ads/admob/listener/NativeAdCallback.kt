// Stand-in for the ad SDK's NativeAdCallback (not available here).
package com.ads.admob.listener

interface NativeAdCallback : AdCallback {
    fun populateNativeAd()
}
