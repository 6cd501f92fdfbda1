// Stand-in for the Google Mobile Ads SDK's AdRequest (not available here).
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
