// Stand-in for the ad SDK's AdmobFactory (not available here): no ads ever load.
package com.ads.admob.admob

import android.content.Context
import com.ads.admob.listener.NativeAdCallback
import com.google.android.gms.ads.LoadAdError

class AdmobFactory private constructor() {
    fun requestNativeAd(context: Context, idAd: String, nameScreen: String, callback: NativeAdCallback) =
        callback.onAdFailedToLoad(LoadAdError(3, "No ad to load"))

    companion object {
        @JvmField
        val INSTANCE = AdmobFactory()
    }
}
