// Stand-in for the ad SDK's ConsentManager (not available here): consent is answered at once, with no form.
package com.ads.admob.cmp

import android.app.Activity
import android.content.Context
import com.ads.admob.cmp.interfaces.OnConsentResponse

class ConsentManager private constructor() {
    fun initReleaseConsent(onConsentResponse: OnConsentResponse) = onConsentResponse.onResponse(null)

    fun getConsentResult(context: Context) = true

    companion object {
        private val instance = ConsentManager()
        fun getInstance(activity: Activity) = instance
    }
}
