/*
 * Small helpers for running work off the main thread, converting dp to px, and a process-wide
 * one-second click debounce.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.content.Context
import android.os.Looper
import android.util.TypedValue

fun isOnMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

/**
 * Starts a new thread only when called from the main thread. On any other thread, the callback
 * runs synchronously on the caller.
 */
fun ensureBackgroundThread(callback: () -> Unit) {
    if (isOnMainThread()) {
        Thread {
            callback()
        }.start()
    } else {
        callback()
    }
}

fun dpToPx(dp: Float, context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp, context.resources.displayMetrics
    ).toInt()
}

fun pxToDp(px: Int, context: Context): Float =
    px / context.resources.displayMetrics.density

//region Double Click
var lastClickTime: Long = 0

/**
 * Returns true for any call within 1000 ms of the last accepted click. Rejected calls don't move
 * the time, so clicks at 0, 600 and 1100 ms give false, true, false.
 */
fun isDoubleClick(): Boolean {
    val currentTime: Long = System.currentTimeMillis()
    if (currentTime - lastClickTime < 1000) {
        return true
    } else {
        lastClickTime = currentTime
    }
    return false
}
//endregion
