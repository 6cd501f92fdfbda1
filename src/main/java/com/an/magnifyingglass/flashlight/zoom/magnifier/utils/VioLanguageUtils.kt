/*
 * Supplies the fixed list of selectable languages and applies a stored language code to a
 * context's resources. saveLocale stores a code in ConfigPreferences. loadLocale reads it back and
 * either reapplies the current default locale or hands the code to changeLang. changeLang stores
 * the code again, sets the JVM default Locale, and updates the given context's resource
 * configuration. Only the resources of the context passed in are updated.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.content.Context
import android.content.res.Configuration
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.model.Language
import java.util.Locale

object VioLanguageUtils {
    /**
     * A fresh list is built on each call with every entry unselected, so callers can mark a
     * selection without affecting other callers.
     */
    fun getListLanguage(): List<Language> {
        val list: ArrayList<Language> = ArrayList()
        list.add(Language("en", "English", "English", R.drawable.flag_en, false))
        list.add(Language("es", "Spanish", "Spanish", R.drawable.flag_sp, false))
        list.add(Language("pt", "Portuguese", "Portuguese", R.drawable.flag_po, false))
        list.add(Language("hi", "Hindi", "Hindi", R.drawable.flag_in, false))
        list.add(Language("ko", "Korean", "Korean", R.drawable.flag_ko, false))
        list.add(Language("ja", "Japanese", "Japanese", R.drawable.flag_ja, false))
        list.add(Language("de", "German", "German", R.drawable.flag_de, false))
        list.add(Language("fr", "French", "French", R.drawable.flag_fr, false))
        list.add(Language("it", "Italy", "Italy", R.drawable.flag_it, false))
        list.add(Language("in", "Indonesia", "Indonesia", R.drawable.flag_id, false))
        list.add(Language("ur", "Urdu", "Urdu", R.drawable.img_urdu, false))
        list.add(Language("ar", "Arabic", "Arabic", R.drawable.img_arabic, false))
        return list
    }

    fun saveLocale(lang: String?, context: Context?) {
        // The non-null assertion throws if the context is null.
        val configPreferences = ConfigPreferences.getInstance(context!!)
        configPreferences.languageCode = lang
    }

    fun loadLocale(context: Context) {
        val configPreferences = ConfigPreferences.getInstance(context)
        val language = configPreferences.languageCode
        // When no code has been stored, the current default locale is written into a new
        // Configuration and applied, and nothing is saved.
        if (language == "") {
            val config = Configuration()
            val systemLocale = Locale.getDefault()
            Locale.setDefault(systemLocale)
            config.locale = systemLocale
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
            return
        }
        changeLang(language, context)
    }

    fun changeLang(lang: String?, context: Context) {
        if (lang.equals("", ignoreCase = true)) return
        // The Locale is built from the language code alone, with no country, so regional resource
        // variants are not selected.
        val myLocale = Locale(lang)
        // Saving here means loadLocale rewrites the same code each time it applies it.
        saveLocale(lang, context)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.locale = myLocale
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
