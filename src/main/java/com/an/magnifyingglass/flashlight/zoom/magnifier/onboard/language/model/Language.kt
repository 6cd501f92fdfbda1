package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.model

/** One row of the language screen: ISO [code], names, flag drawable and selection state. */
data class Language(
    val code: String,
    val name: String,
    val localName: String,
    val flag: Int,
    var isSelected: Boolean = false
)
