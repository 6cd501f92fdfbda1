// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (not available here).
package com.google.android.gms.ads

/**
 * The SDK's class also has onAdClicked, called when the ad is clicked; this one lacks it.
 */
abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}

    open fun onAdDismissedFullScreenContent() {}

    open fun onAdImpression() {}
}
