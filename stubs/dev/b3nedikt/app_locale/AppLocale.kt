// Stand-in for the app_locale library's AppLocale (dev.b3nedikt.app_locale), which is not available here.
package dev.b3nedikt.app_locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object AppLocale {
    var desiredLocale: Locale? = null

    fun wrap(base: Context): Context {
        val locale = desiredLocale ?: return base
        return base.createConfigurationContext(Configuration(base.resources.configuration).apply { setLocale(locale) })
    }
}
