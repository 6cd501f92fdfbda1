/*
 * Shorthand for setting a View's visibility; beVisibleIf hides with GONE, so a hidden view also
 * frees its layout space.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.extensions

import android.view.View

fun View.beGone() {
    visibility = View.GONE
}

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beInvisible() {
    visibility = View.INVISIBLE
}

fun View.beVisibleIf(visible: Boolean) = if (visible) beVisible() else beGone()
