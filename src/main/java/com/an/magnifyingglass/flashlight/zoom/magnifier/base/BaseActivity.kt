/*
 * Supplies subclasses with a ViewPump AppCompatDelegate that decorates the stock delegate and
 * passes each base context through AppLocale.wrap for locale handling.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.base

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import dev.b3nedikt.app_locale.AppLocale
import dev.b3nedikt.viewpump.WrapContext

open class BaseActivity: AppCompatActivity() {
    /**
     * Built lazily on the first getDelegate call; super.getDelegate() is used so the wrapper
     * decorates the stock delegate instead of recursing into this override.
     */
    private val appCompatDelegate by lazy {
        ViewPumpAppCompatDelegate(
            baseDelegate = super.getDelegate(),
            baseContext = this,
            wrapContext = WrapContext { baseContext -> AppLocale.wrap(baseContext) }
        )
    }

    override fun getDelegate(): AppCompatDelegate = appCompatDelegate
}
