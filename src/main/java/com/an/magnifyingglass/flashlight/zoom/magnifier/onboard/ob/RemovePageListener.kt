/*
 * Callbacks a page uses to ask its host to remove pages or advance.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.ob

interface RemovePageListener {
    fun removePage(tag: String?)
    fun onNextPage()
}
