/*
 * Requests the onboarding native ads ahead of the pages and parks each result in its own LiveData.
 * Every public request method goes through requestNative with an ad unit, a screen name used in
 * logs and in the request, and a target; the callback posts the loaded ad or null, so observers on
 * the main thread see the outcome once the post runs.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.ads.admob.admob.AdmobFactory
import com.ads.admob.data.ContentAd
import com.ads.admob.listener.NativeAdCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError

/**
 * Preloads the onboarding natives. Each LiveData holds the loaded ad, or null after a failed load
 * or a rejected request; the pages show a held ad and request their own on null.
 */
object NativeUtils {
    val TAG = NativeUtils::class.simpleName
    var nativeOb1: MutableLiveData<ContentAd?> = MutableLiveData()
    var nativeOb2: MutableLiveData<ContentAd?> = MutableLiveData()
    var nativeOb3: MutableLiveData<ContentAd?> = MutableLiveData()
    var nativeOb12FullScreen: MutableLiveData<ContentAd?> = MutableLiveData()
    var nativeObFullScreen: MutableLiveData<ContentAd?> = MutableLiveData()

    /**
     * With reload false an ad already held is kept and no request is made; true always requests
     * a fresh one. The floor unit is used when onboarding1_2floor is on, as on page 1.
     */
    fun requestNativeOnboarding1(context: Context, requestValid: () -> Boolean, reload: Boolean) {
        // Only this request checks for an ad already held, reading value directly, so a post not
        // yet applied on the main thread still counts as nothing held.
        if (!reload && nativeOb1.value != null) return
        // A null flag counts as off.
        val idAd = if (ConfigPreferences.getInstance(context).isShowOnboarding12floor == true) {
            "YOUR_ONBOARDING_FLOOR_AD_ID"
        } else {
            "YOUR_ONBOARDING_NATIVE_AD_UNIT_ID"
        }
        requestNative(context, idAd, "native_onboarding_1", nativeOb1, requestValid)
    }

    fun requestNativeOnboarding2(context: Context, requestValid: () -> Boolean) =
        requestNative(context, "YOUR_ONBOARDING2_NATIVE_AD_UNIT_ID", "native_onboarding_2", nativeOb2, requestValid)

    fun requestNativeOnboarding3(context: Context, requestValid: () -> Boolean) =
        requestNative(context, "YOUR_ONBOARDING3_NATIVE_AD_UNIT_ID", "native_onboarding_3", nativeOb3, requestValid)

    fun requestNativeOnboarding12FullScreen(context: Context, requestValid: () -> Boolean) =
        requestNative(context, "YOUR_ONBOARDING_FULL_SCREEN_AD_UNIT_ID", "native_onboarding_12_full_screen", nativeOb12FullScreen, requestValid)

    // requestValid is checked once, before the request; a rejected request posts null at once.
    private fun requestNative(
        context: Context,
        idAd: String,
        nameScreen: String,
        target: MutableLiveData<ContentAd?>,
        requestValid: () -> Boolean
    ) {
        // A check that turns false after this point no longer stops the result from being posted.
        if (!requestValid.invoke()) {
            target.postValue(null)
            Log.e(TAG, "$nameScreen: invalid")
            return
        }
        Log.d(TAG, "request $nameScreen")
        AdmobFactory.INSTANCE.requestNativeAd(context, idAd, nameScreen, object : NativeAdCallback {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                target.postValue(null)
                Log.e(TAG, "$nameScreen: onAdFailedToLoad")
            }

            override fun onAdLoaded(data: ContentAd) {
                Log.d(TAG, "$nameScreen: onAdLoaded")
                // postValue may be called off the main thread; if two values are posted before it
                // runs, observers get only the later one.
                target.postValue(data)
            }

            // Clicks, impressions, show failures and populate calls are not acted on here.
            override fun onAdClicked() {}

            override fun onAdFailedToShow(adError: AdError) {}

            override fun onAdImpression() {}

            override fun populateNativeAd() {}
        })
    }
}
