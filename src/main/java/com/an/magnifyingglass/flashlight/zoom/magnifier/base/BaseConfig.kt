/*
 * Wraps the app's shared preferences and exposes a first-run flag that reads true until false is
 * stored; newInstance only calls the constructor.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.base

import android.content.Context
import android.content.SharedPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.sharedPrefs
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.APP_FIRST_RUN

open class BaseConfig(val context: Context) {
    companion object {
        fun newInstance(context: Context) = BaseConfig(context)
    }

    protected val prefs: SharedPreferences = context.sharedPrefs

    /**
     * Writes with apply, so the change is saved asynchronously.
     */
    var isAppFirstRun: Boolean
        get() = prefs.getBoolean(APP_FIRST_RUN, true)
        set(isAppFirstRun) = prefs.edit().putBoolean(APP_FIRST_RUN, isAppFirstRun).apply()
}
