// Stand-in for the ad SDK's InterstitialAdCallback (not available here).
package com.ads.admob.listener

interface InterstitialAdCallback : AdCallback {
    fun onNextAction()
    fun onAdClose()
    fun onInterstitialShow()
}
