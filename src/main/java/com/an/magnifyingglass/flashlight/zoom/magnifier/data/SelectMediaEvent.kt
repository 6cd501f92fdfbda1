/*
 * Carries one integer quantity as an immutable value compared by content.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.data

data class SelectMediaEvent(val quantity: Int)
