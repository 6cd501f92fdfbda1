// Stand-in for the ad SDK's app-open resume ad helper (not available here): no ads ever load, so
// these switches change nothing.
package com.ads.admob.helper.appoppen

import android.app.Application

class AppResumeAdHelper(val application: Application, val adUnitId: String) {
    fun setDisableAppResumeOnScreen() {}

    fun setEnableAppResumeOnScreen() {}

    fun setDisableAppResumeByClickAction() {}

    fun setRequestAppResumeValid(isValid: Boolean) {}

    fun requestAppOpenResume() {}
}
