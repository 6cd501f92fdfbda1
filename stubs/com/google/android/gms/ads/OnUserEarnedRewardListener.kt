// Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (not available here).
package com.google.android.gms.ads

fun interface OnUserEarnedRewardListener {
    /**
     * The SDK passes a RewardItem with the reward's type and amount to this method; here it takes
     * none.
     */
    fun onUserEarnedReward()
}
