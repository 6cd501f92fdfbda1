/*
 * Holds the language screen's settings: three values fixed at construction and the rest mutable
 * only through Builder, which starts from the defaults below. LFOActivity reads the layouts,
 * colors, positionLanguageDevice, itemLimit, languageCodeDefault and finishActivityWhenBackAction.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language

import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.model.Language

/** Settings of the language (LFO) screen; built with [Builder]. Colors and layouts are resource ids. */
class LFOConfig private constructor(
    val idAdMediaPosition3: String,
    val showNativeAd: Boolean,
    val listLanguage: List<Language>
) {
    /**
     * LFOActivity searches the toolbar and row layouts with ?. lookups, so replacements may leave
     * out any of the looked-up ids.
     */
    var layoutToolbar = R.layout.layout_toolbar_lfo; private set
    var layoutItemLanguage = R.layout.view_item_lfo; private set
    var layoutNativeAd = R.layout.layout_native_big; private set
    var shimmerNativeAd = R.layout.shimmer_native_language_big; private set
    var showLFO2 = false; private set
    var showMeta = false; private set
    var showMetaAllPlatform = false; private set
    var idNativeLFO2 = ""; private set
    /** Index the device's own language is moved to in the list. */
    var positionLanguageDevice = 0; private set
    /** Most rows shown. */
    var itemLimit = Int.MAX_VALUE; private set
    var colorStatusBar = R.color.white; private set
    var lightStatusBar = true; private set
    var backgroundColorLfo = R.color.white; private set
    /**
     * Each request flag and its id are set together by one Builder call.
     */
    var requestPriorityLFO1 = false; private set
    var idNativePriorityLFO1 = ""; private set
    var requestPriorityLFO2 = false; private set
    var idNativePriorityLFO2 = ""; private set
    /** Whether back closes the screen; when false back only reports onBackPressLanguage. */
    var finishActivityWhenBackAction = true; private set
    /** Preselected language; the device language is used when it is not in the list. */
    var languageCodeDefault = ""; private set
    /** Analytics events logged on native ad clicks; blank turns logging off. */
    val lfo1NativeAdClickEventName = "native_language_click"
    /**
     * Fixed values; Builder offers no setter for either.
     */
    val lfo2NativeAdClickEventName = "native_language_dup_click"

    /**
     * Creates the config at once, and each call mutates it. build returns that same instance, so
     * later Builder calls still change a config already built.
     */
    class Builder(idAdMediaPosition3: String, showNativeAd: Boolean, listLanguage: List<Language>) {
        private val config = LFOConfig(idAdMediaPosition3, showNativeAd, listLanguage)

        fun layoutToolbar(layout: Int) = apply { config.layoutToolbar = layout }
        fun layoutItemLanguage(layout: Int) = apply { config.layoutItemLanguage = layout }
        fun layoutNativeAd(layout: Int) = apply { config.layoutNativeAd = layout }
        fun shimmerNativeAd(layout: Int) = apply { config.shimmerNativeAd = layout }
        fun showLFO2(show: Boolean) = apply { config.showLFO2 = show }
        fun showMeta(show: Boolean) = apply { config.showMeta = show }
        fun showMetaAllPlatform(show: Boolean) = apply { config.showMetaAllPlatform = show }
        fun idNativeLFO2(id: String) = apply { config.idNativeLFO2 = id }
        /**
         * No range check here; LFOActivity clamps the value into the list.
         */
        fun positionLanguageDevice(position: Int) = apply { config.positionLanguageDevice = position }
        /**
         * Must be zero or more, because LFOActivity passes it to take, which rejects negatives.
         */
        fun itemLimit(limit: Int) = apply { config.itemLimit = limit }
        fun colorStatusBar(color: Int) = apply { config.colorStatusBar = color }
        /**
         * When true, LFOActivity sets isAppearanceLightStatusBars, which gives dark status-bar
         * icons.
         */
        fun setLightStatusBar(light: Boolean) = apply { config.lightStatusBar = light }
        fun backgroundColorLfo(color: Int) = apply { config.backgroundColorLfo = color }
        fun requestNativePriorityLFO1(request: Boolean, id: String) =
            apply { config.requestPriorityLFO1 = request; config.idNativePriorityLFO1 = id }
        fun requestNativePriorityLFO2(request: Boolean, id: String) =
            apply { config.requestPriorityLFO2 = request; config.idNativePriorityLFO2 = id }
        fun finishActivityWhenBackAction(finish: Boolean) = apply { config.finishActivityWhenBackAction = finish }
        fun languageCodeDefault(code: String) = apply { config.languageCodeDefault = code }
        fun build() = config
    }
}
