// Stand-in for the Google Mobile Ads SDK's LoadAdError (not available here).
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String) : AdError(code, message)
