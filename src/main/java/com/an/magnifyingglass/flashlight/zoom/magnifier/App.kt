/*
 * Sets up process-wide services at start: resource loading for the PDF library, then one resume ad
 * helper kept in the companion.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier

import android.app.Application
import com.ads.admob.helper.appoppen.AppResumeAdHelper
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        PDFBoxResourceLoader.init(applicationContext)
        appResumeAdHelper = AppResumeAdHelper(this, "YOUR_APP_OPEN_RESUME_AD_UNIT_ID")
    }

    companion object {
        /**
         * Null until onCreate assigns it.
         */
        var appResumeAdHelper: AppResumeAdHelper? = null
    }
}
