/*
 * Holds two integers that Gson fills from JSON keys matching the property names.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.data

import com.google.gson.annotations.SerializedName

data class InterConfigModel(
    @SerializedName("X")
    val X: Int,
    @SerializedName("Y")
    val Y: Int
)
