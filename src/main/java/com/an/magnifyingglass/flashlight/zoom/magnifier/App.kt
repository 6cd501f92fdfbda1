package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.app.Application
import com.ads.admob.helper.appoppen.AppResumeAdHelper

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        appResumeAdHelper = AppResumeAdHelper(this, "YOUR_APP_OPEN_RESUME_AD_UNIT_ID")
    }

    companion object {
        var appResumeAdHelper: AppResumeAdHelper? = null
    }
}
