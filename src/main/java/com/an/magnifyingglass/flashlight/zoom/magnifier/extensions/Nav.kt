/*
 * Navigation helpers that guard NavController actions and register back-press handlers.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.extensions

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.navigation.NavController

/** Navigates only when [actionId] resolves from the current destination (or the graph), so repeated taps can't crash. */
fun NavController.navigateSafe(actionId: Int, args: Bundle? = null) {
    // Only action ids pass this check, so a plain destination id or an action missing from here
    // does nothing rather than throwing.
    if ((currentDestination?.getAction(actionId) ?: graph.getAction(actionId)) != null) navigate(actionId, args)
}

/** Registers an enabled back callback running [onBack]; the caller disables and removes it when its view goes. */
fun ComponentActivity.handleBackPressed(onBack: () -> Unit): OnBackPressedCallback =
    onBackPressedDispatcher.addCallback(this) { onBack() }
