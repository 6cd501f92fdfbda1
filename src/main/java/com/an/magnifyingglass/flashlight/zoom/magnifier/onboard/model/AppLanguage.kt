/*
 * One language choice: its code, selection flag and optional flag icon.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.model

data class AppLanguage(
    val language: String,
    val languageCode: String,
    var isSelected: Boolean,
    val flagIcon: Int?
)
