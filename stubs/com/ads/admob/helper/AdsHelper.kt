// Stand-in base for the ad SDK's helpers (not available here): keeps the listeners; no ads ever load.
package com.ads.admob.helper

import com.ads.admob.listener.AdCallback
import com.google.android.gms.ads.LoadAdError

abstract class AdsHelper<L : AdCallback> {
    private val listeners = LinkedHashSet<L>()

    fun registerAdListener(listener: L) {
        listeners += listener
    }

    fun unregisterAdListener(listener: L) {
        listeners -= listener
    }

    fun unregisterAllAdListener() = listeners.clear()

    protected fun each(action: (L) -> Unit) = listeners.toList().forEach(action)

    protected fun failToLoad() = each { it.onAdFailedToLoad(LoadAdError(3, "No ad to load")) }
}
