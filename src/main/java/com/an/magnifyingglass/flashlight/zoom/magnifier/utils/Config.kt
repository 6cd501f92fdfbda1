/*
 * Exposes the app's stored settings as typed properties over the prefs object inherited from
 * BaseConfig. Each getter reads its key from AppConstants with a fixed default, and each setter
 * writes through edit().apply(), so a new value shows up in later reads at once while the write to
 * disk finishes in the background.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.content.Context
import androidx.camera.core.CameraSelector
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseConfig

class Config(context: Context) : BaseConfig(context) {
    companion object {

        fun newInstance(context: Context): Config {
            return Config(context)
        }

    }

    /**
     * Both counters start at 0 until a value is stored.
     */
    var timesExitApp: Int
        get() = prefs.getInt(TIMES_EXIT_APP, 0)
        set(timesExitApp) = prefs.edit().putInt(TIMES_EXIT_APP, timesExitApp).apply()

    var timesCalculation: Int
        get() = prefs.getInt(TIMES_CALCULATION, 0)
        set(timesCalculation) = prefs.edit().putInt(TIMES_CALCULATION, timesCalculation).apply()


    /**
     * The two rate settings default to an empty string, and a stored null also reads back as
     * empty.
     */
    var configOutAppShowRate: String
        get() = prefs.getString(CONFIG_OUT_APP_SHOW_RATE, "") ?: ""
        set(configShowRate) = prefs.edit().putString(CONFIG_OUT_APP_SHOW_RATE, configShowRate).apply()


    var configFunctionShowRate: String
        get() = prefs.getString(CONFIG_FUNCTION_SHOW_RATE, "") ?: ""
        set(configShowRate) = prefs.edit().putString(CONFIG_FUNCTION_SHOW_RATE, configShowRate).apply()

    /**
     * Defaults to 3 until a value is stored; showOptionalUpdateTimes below is a separate key that
     * starts at 0.
     */
    var configShowOptionalUpdateTimes: Int
        get() = prefs.getInt(CONFIG_SHOW_OPTIONAL_UPDATE_TIMES, 3)
        set(configShowOptionalUpdateTimes) = prefs.edit().putInt(CONFIG_SHOW_OPTIONAL_UPDATE_TIMES, configShowOptionalUpdateTimes).apply()


    var showOptionalUpdateTimes: Int
        get() = prefs.getInt(SHOW_OPTIONAL_UPDATE_TIMES, 0)
        set(showOptionalUpdateTimes) = prefs.edit().putInt(SHOW_OPTIONAL_UPDATE_TIMES, showOptionalUpdateTimes).apply()


    var isRated: Boolean
        get() = prefs.getBoolean(IS_RATED, false)
        set(rated) = prefs.edit().putBoolean(IS_RATED, rated).apply()


    var sound: Boolean
        get() = prefs.getBoolean(SOUND, true)
        set(sound) = prefs.edit().putBoolean(SOUND, sound).apply()


    /**
     * Holds a CameraX lens-facing constant and defaults to the back camera.
     */
    var currentCamera: Int
        get() = prefs.getInt(CURRENT_CAMERA, CameraSelector.LENS_FACING_BACK)
        set(camera) = prefs.edit().putInt(CURRENT_CAMERA, camera).apply()


    var showZoomNote: Boolean
        get() = prefs.getBoolean(SHOW_ZOOM_NOTE, true)
        set(showZoomNote) = prefs.edit().putBoolean(SHOW_ZOOM_NOTE, showZoomNote).apply()

    var floating: Boolean
        get() = prefs.getBoolean(FLOATING, false)
        set(floating) = prefs.edit().putBoolean(FLOATING, floating).apply()


    /**
     * 0 means no size has been saved; AppUtils.putSize never writes 0, so once set these stay
     * nonzero unless assigned here directly.
     */
    var sizeW: Int
        get() = prefs.getInt(SIZE_W, 0)
        set(size) = prefs.edit().putInt(SIZE_W, size).apply()

    var sizeH: Int
        get() = prefs.getInt(SIZE_H, 0)
        set(size) = prefs.edit().putInt(SIZE_H, size).apply()

    var isFirstTimeUseFloating: Boolean
        get() = prefs.getBoolean(IS_FIRST_TIME_USE_FLOATING, true)
        set(isFirstTimeUseFloating) = prefs.edit().putBoolean(IS_FIRST_TIME_USE_FLOATING, isFirstTimeUseFloating).apply()

}
