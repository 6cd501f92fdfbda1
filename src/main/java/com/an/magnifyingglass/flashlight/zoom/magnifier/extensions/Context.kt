/*
 * Context helpers for preferences, toasts, the clipboard and network state. The network checks
 * share one lookup of the active network's capabilities, and isOnline adds a validation check on
 * top of isConnectedInternet.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.Config

private const val PREFS_KEY = "Prefs"

/**
 * Looked up on every read. The private prefs file name is fixed, so every caller shares one file.
 */
val Context.sharedPrefs: SharedPreferences get() = getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE)

/**
 * Calls Config.newInstance with the application context on each read.
 */
val Context.config: Config get() = Config.newInstance(applicationContext)

fun Context.toast(id: Int, length: Int = Toast.LENGTH_SHORT) = toast(getString(id), length)

/**
 * Uses the application context, so a toast can be shown from any Context; Toast needs a Looper
 * thread.
 */
fun Context.toast(msg: String, length: Int = Toast.LENGTH_SHORT) = Toast.makeText(applicationContext, msg, length).show()

/** Shows [msg] inside the app's "error" text (R.string.error holds the %s placeholder). */
fun Context.showErrorToast(msg: String, length: Int = Toast.LENGTH_LONG) = toast(String.format(getString(R.string.error), msg), length)

fun Context.copyToClipboard(text: String) {
    // The clip is labelled with the app name and replaces whatever the clipboard held.
    val clip = ClipData.newPlainText(getString(R.string.app_name), text)
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clip)
}

/**
 * Null when there is no active network, so both checks below then report false.
 */
private fun Context.networkCapabilities(): NetworkCapabilities? {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.getNetworkCapabilities(manager.activeNetwork)
}

/** True when the active network offers internet access. */
fun Context.isConnectedInternet(): Boolean =
    networkCapabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

/**
 * Needs a separate JVM name because the extension above has the same static signature; Java
 * callers use isConnectedInternetOf(context).
 */
@JvmName("isConnectedInternetOf")
fun isConnectedInternet(context: Context): Boolean = context.isConnectedInternet()

/** Stricter than [isConnectedInternet]: the system must also have validated that access. */
fun Context.isOnline(): Boolean = isConnectedInternet() &&
    networkCapabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
