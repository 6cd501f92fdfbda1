/*
 * Requests native ads for two onboarding ad slots. Each result, a loaded ad or null, goes into one
 * of two shared LiveData holders that screens can observe. Every public request function first
 * asks a caller-supplied predicate whether to request at all, and posts null at once if the answer
 * is no, so observers still get a definite result. The direct variants send one request. The
 * alternate variants send a priority request and then, if it fails, a fallback request, through
 * requestNativeAlternate, which builds on requestNativeAd. Results go through postValue, so they
 * reach observers on the main thread, and each new result replaces the slot's earlier value.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.ads.admob.admob.AdmobFactory
import com.ads.admob.data.ContentAd
import com.ads.admob.listener.NativeAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.VioLFO
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics

object LFONativeUtils {
    /**
     * Tag used for every log line written by this object.
     */
    val TAG = LFONativeUtils::class.simpleName
    /**
     * Latest result for the first slot: a loaded ContentAd, or null after a failed or rejected
     * request. It is created without a value, so observers see nothing until some request
     * finishes.
     */
    var nativeLFO1: MutableLiveData<ContentAd?> = MutableLiveData()
    /**
     * Latest result for the second slot, written only by requestNativeLFO2 and
     * requestLFO2Alternate.
     */
    var nativeLFO2: MutableLiveData<ContentAd?> = MutableLiveData()
    /**
     * Sends a single request for slot one under the placement name native_lfo1. requestValid is
     * invoked once, before anything is sent.
     */
    fun requestNativeLFO1(context: Context, idAd: String, requestValid: () -> Boolean) {
        if (requestValid.invoke()) {
            Log.d(TAG, "requestNativeLFO1 ")
            AdmobFactory.INSTANCE.requestNativeAd(
                context, idAd, "native_lfo1", object : NativeAdCallback {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // The LoadAdError details are dropped; null alone tells observers that no
                        // ad is coming.
                        nativeLFO1.postValue(null)
                        Log.e(TAG, "requestNativeLFO1: onAdFailedToLoad")
                    }

                    override fun onAdLoaded(data: ContentAd) {
                        Log.d(TAG, "requestNativeLFO1 :onAdLoaded")
                        nativeLFO1.postValue(data)
                    }

                    // This direct variant ignores clicks, show failures, impressions and populate
                    // calls, so no analytics event is logged on click.
                    override fun onAdClicked() {}

                    override fun onAdFailedToShow(adError: AdError) {}

                    override fun onAdImpression() {}

                    override fun populateNativeAd() {}
                }
            )
        } else {
            // postValue lets this be called from any thread; the null reaches observers later, on
            // the main thread.
            nativeLFO1.postValue(null)
            Log.e(TAG, "onAdLFO1FailedToLoad: invalid")
        }
    }

    /**
     * Same as requestNativeLFO1, but for the second slot under the placement native_lfo2.
     */
    fun requestNativeLFO2(context: Context, idAd: String, requestValid: () -> Boolean) {
        if (requestValid.invoke()) {
            Log.d(TAG, "requestNativeLFO2 ")
            AdmobFactory.INSTANCE.requestNativeAd(
                context, idAd, "native_lfo2", object : NativeAdCallback {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        nativeLFO2.postValue(null)
                        Log.e(TAG, "requestNativeLFO3 :onAdFailedToLoad")
                    }

                    override fun onAdLoaded(data: ContentAd) {
                        Log.d(TAG, "requestNativeLFO2 :onAdLoaded")
                        nativeLFO2.postValue(data)
                    }

                    override fun onAdClicked() {}

                    override fun onAdFailedToShow(adError: AdError) {}

                    override fun onAdImpression() {}

                    override fun populateNativeAd() {}
                }
            )
        } else {
            Log.e(TAG, "onLFO2AdFailedToLoad: Invalid")
            nativeLFO2.postValue(null)
        }
    }

    /**
     * Runs a priority-then-fallback request for slot one. No nameAds is passed, so both attempts
     * use the default placement native_lfo1. Null is posted only after both attempts fail.
     */
    fun requestLFO1Alternate(
        context: Context,
        idAdPriorityAd: String,
        idAdAllPrice: String,
        layoutNativeAd: Int,
        requestValid: () -> Boolean
    ) {
        if (requestValid.invoke()) {
            Log.d(TAG, "requestLFO1Alternate ")
            requestNativeAlternate(context,
                idAdPriorityAd,
                idAdAllPrice,
                layoutNativeAd,
                {
                    nativeLFO1.postValue(it)
                },
                {
                    nativeLFO1.postValue(null)
                },
                {},
                {
                    // The event name is read from VioLFO.lfoConfig at click time, not when the
                    // request is made. A blank name, such as a single space, skips logging, so an
                    // empty config value turns the event off.
                    VioLFO.lfoConfig.lfo1NativeAdClickEventName.run {
                        if (this.isNotBlank())
                            FirebaseAnalytics.getInstance(context)
                                .logEvent(this, null)
                    }
                }
            )
        } else {
            Log.e(TAG, "requestLFO1Alternate: invalid")
            nativeLFO1.postValue(null)
        }
    }

    /**
     * Same as requestLFO1Alternate, but for slot two. nameAds is set to native_lfo2, so both
     * attempts are reported under that placement.
     */
    fun requestLFO2Alternate(
        context: Context,
        idAdPriorityAd: String,
        idAdAllPrice: String,
        layoutNativeAd: Int,
        requestValid: () -> Boolean
    ) {
        if (requestValid.invoke()) {
            Log.d(TAG, "requestLFO2Alternate ")
            requestNativeAlternate(context,
                idAdPriorityAd,
                idAdAllPrice,
                layoutNativeAd,
                {
                    nativeLFO2.postValue(it)
                },
                {
                    nativeLFO2.postValue(null)
                },
                {},
                {
                    VioLFO.lfoConfig.lfo2NativeAdClickEventName.run {
                        if (this.isNotBlank())
                            FirebaseAnalytics.getInstance(context)
                                .logEvent(this, null)
                    }
                },
                nameAds = "native_lfo2"
            )
        } else {
            Log.e(TAG, "requestLFO2Alternate: invalid")
            nativeLFO2.postValue(null)
        }
    }

    // Loads the priority ad first and falls back to the all-price ad if it fails
    @SuppressLint("LogNotTimber")
    private fun requestNativeAlternate(
        context: Context,
        idAdPriorityAd: String,
        idAdAllPrice: String,
        layoutNativeAd: Int,
        onAdLoaded: (nativeAd: ContentAd) -> Unit,
        onFailedToLoad: () -> Unit,
        onAdImpression: () -> Unit = {},
        onClick: () -> Unit,
        nameAds: String = "native_lfo1"
    ) {
        // The fallback request with idAdAllPrice is sent only from the priority request's failure
        // callback, so the two requests never run in parallel and at most two are sent. A success
        // from either request goes to the same onAdLoaded. onFailedToLoad runs only after the
        // fallback fails too.
        requestNativeAd(
            context = context,
            idAd = idAdPriorityAd,
            layoutNativeAd = layoutNativeAd,
            onAdLoaded = {
                Log.d(TAG, "requestNativeAlternate: Priority Loaded  $idAdPriorityAd")
                onAdLoaded(it)
            },
            nameAds = nameAds,
            onFailedToLoad = {
                Log.d(TAG, "requestNativeAlternate: Priority Failed To Load ")
                requestNativeAd(
                    context = context,
                    idAd = idAdAllPrice,
                    layoutNativeAd = layoutNativeAd,
                    onAdLoaded = {
                        Log.d(TAG, "requestNativeAlternate: All price loaded $idAdAllPrice")
                        onAdLoaded(it)
                    },
                    onFailedToLoad = {
                        Log.d(TAG, "requestNativeAlternate: All price Failed To Load ")
                        onFailedToLoad()
                    },
                    onAdImpression = onAdImpression,
                    onClick = onClick,
                    nameAds = nameAds
                )
            },
            onClick = onClick
        )
    }

    /**
     * Wraps a single native request in lambdas; failures report no error details, only that the
     * load failed. nameAds names the placement the request is reported under.
     */
    fun requestNativeAd(
        context: Context,
        idAd: String,
        layoutNativeAd: Int,
        onAdLoaded: (nativeAd: ContentAd) -> Unit,
        onFailedToLoad: () -> Unit,
        onAdImpression: () -> Unit = {},
        onClick: () -> Unit,
        nameAds: String = "native_lfo1"
    ) {
        // Each factory callback is forwarded to the matching lambda. Show failures and populate
        // calls are ignored.
        AdmobFactory.INSTANCE.requestNativeAd(
            context, idAd, nameAds, object : NativeAdCallback {
                override fun onAdClicked() {
                    onClick.invoke()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    onFailedToLoad()
                }

                override fun onAdImpression() {
                    onAdImpression.invoke()
                }

                override fun onAdLoaded(data: ContentAd) {
                    onAdLoaded.invoke(data)
                }

                override fun onAdFailedToShow(adError: AdError) {}

                override fun populateNativeAd() {}
            }
        )
    }
}
