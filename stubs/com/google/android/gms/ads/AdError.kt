// Stand-in for the Google Mobile Ads SDK's AdError (not available here).
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String)
