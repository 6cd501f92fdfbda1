/*
 * Tracks a rewarded ad's full-screen lifecycle for the camera fragment:
 * MainActivity.rewardAdShowing is raised when the ad shows, and on dismissal text extraction runs
 * if isRewarded is set, the flag is cleared later and the fragment's ad reference is dropped.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.os.Handler
import android.os.Looper
import com.an.magnifyingglass.flashlight.zoom.magnifier.MainActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class RewardedAdCallback(
    private val fragment: MagnifyCameraFragment
) : FullScreenContentCallback() {
    
    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        MainActivity.rewardAdShowing = true
    }
    
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
    }
    
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        if (fragment.isRewarded)
            fragment.getText()
        // The flag stays set for 2000 ms after dismissal, cleared on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            MainActivity.rewardAdShowing = false
        }, 2000)
        fragment.videoAd = null
    }
    
    override fun onAdImpression() {
        super.onAdImpression()
    }
}
