// Stand-in for the ad SDK's AdOptionVisibility (not available here).
package com.ads.admob.helper

enum class AdOptionVisibility { GONE, INVISIBLE }
