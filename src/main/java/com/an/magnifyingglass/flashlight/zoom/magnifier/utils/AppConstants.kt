/*
 * Declares top-level string keys for the package: the CONFIG_ values name update and rating
 * settings, and the rest are the preference keys that Config reads and writes.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

const val CONFIG_UPDATE_APP: String = "update_app"
const val CONFIG_SHOW_OPTIONAL_UPDATE_TIMES: String = "optional_update_times_show"
const val CONFIG_FUNCTION_SHOW_RATE: String = "rate_save_done"
const val CONFIG_OUT_APP_SHOW_RATE: String = "rate_out_app"


/**
 * Each key is stored under its literal text, so changing a value here makes values users saved
 * under the old text unreachable.
 */
const val CURRENT_LANGUAGE = "CURRENT_LANGUAGE"
const val TIMES_CALCULATION = "TIMES_CALCULATION"
const val TIMES_EXIT_APP = "TIMES_EXIT_APP"
const val SHOW_OPTIONAL_UPDATE_TIMES = "SHOW_OPTIONAL_UPDATE_TIMES"
const val IS_RATED = "is_rated"
const val APP_FIRST_RUN = "APP_FIRST_RUN"
const val SOUND = "sound"
const val CURRENT_CAMERA = "current_camera"
const val SHOW_ZOOM_NOTE = "show_zoom_note"
const val FLOATING = "floating"
/**
 * SIZE_W and SIZE_H hold the width and height stored through AppUtils.putSize.
 */
const val SIZE_W = "size_w"
const val SIZE_H = "size_h"
const val IS_FIRST_TIME_USE_FLOATING = "is_first_time_use_floating"
