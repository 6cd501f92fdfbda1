// Stand-in for the ad SDK's OnConsentResponse (not available here).
package com.ads.admob.cmp.interfaces

interface OnConsentResponse {
    fun onResponse(errorMessage: String?)
    fun onPolicyRequired(isRequired: Boolean)
}
