/*
 * Lets the language screen report how it ended: left with back, or a chosen language that may be
 * null.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.listener

import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.model.Language

/** Results of the language screen opened by VioLFO.requestLFO. */
interface LFOCallBack {
    fun onBackPressLanguage()
    fun onChangeLanguage(language: Language?)
}
