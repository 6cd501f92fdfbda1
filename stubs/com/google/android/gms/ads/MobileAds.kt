// Stand-in for the Google Mobile Ads SDK's MobileAds (not available here): the ad inspector never
// opens and reports that at once.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun openAdInspector(context: Context, listener: (AdError?) -> Unit) =
        listener(AdError(0, "Ad inspector is not available"))
}
