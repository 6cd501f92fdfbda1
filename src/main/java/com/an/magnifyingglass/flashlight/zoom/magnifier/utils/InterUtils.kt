/*
 * Keeps two in-memory use counters and reads the Home interstitial settings from the stored
 * config.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.content.Context
import com.an.magnifyingglass.flashlight.zoom.magnifier.data.InterConfigModel
import com.google.gson.Gson

object InterUtils {
    /** Uses counted since the process started, read by the Home interstitial rule. */
    var timeUsingApply = 0
        private set
    /**
     * Writable only through the increase functions below; nothing here resets either counter.
     */
    var timesUsingFeatureHome = 0
        private set

    fun increaseTimeUsingApply() {
        timeUsingApply++
    }

    fun increaseTimesUsingFeatureHome() {
        timesUsingFeatureHome++
    }

    /** The remote `Inter_Home` JSON ({"X": ms, "Y": every n-th use}); (20000, 2) when unset or unreadable. */
    fun getInterHomeDataConfig(context: Context): InterConfigModel =
        try {
            // Parsed again on every call; a malformed string throws and lands in the catch below.
            Gson().fromJson(ConfigPreferences.getInstance(context).isInterHomeConfig, InterConfigModel::class.java)
        } catch (e: Exception) {
            null
        } ?: InterConfigModel(20000, 2)
}
