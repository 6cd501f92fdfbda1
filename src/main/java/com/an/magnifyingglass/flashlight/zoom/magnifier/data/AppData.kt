/*
 * Offers two static helpers. One converts density-independent pixels to whole pixels for the
 * device's display. The other builds the fixed list of ten supported languages with the current
 * one marked, and the language-name lookup reuses that list.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.data

import android.content.Context
import android.util.TypedValue
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.model.AppLanguage

class AppData {
    companion object {

        /**
         * applyDimension multiplies dp by the display density, and toInt truncates, so 10dp at
         * density 2.625 gives 26.25, returned as 26.
         */
        fun dpToPx(dp: Float, context: Context): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.resources.displayMetrics
            ).toInt()
        }

        /**
         * Builds a new list on each call, in fixed order; only the entry whose code equals
         * currentLanguage gets true, so an unlisted code leaves all ten false.
         */
        fun getAppLanguages(currentLanguage: String): ArrayList<AppLanguage> {
            val list = ArrayList<AppLanguage>()
            list.add(AppLanguage("English", "en", currentLanguage == "en", R.drawable.flag_en))
            list.add(AppLanguage("Spanish", "es", currentLanguage == "es", R.drawable.flag_sp))
            list.add(AppLanguage("Portugese", "pt", currentLanguage == "pt", R.drawable.flag_po))
            list.add(AppLanguage("Hindi", "hi", currentLanguage == "hi", R.drawable.flag_in))
            list.add(AppLanguage("Korean", "ko", currentLanguage == "ko", R.drawable.flag_ko))
            list.add(AppLanguage("Japanese", "ja", currentLanguage == "ja", R.drawable.flag_ja))
            list.add(AppLanguage("German", "de", currentLanguage == "de", R.drawable.flag_de))
            list.add(AppLanguage("French", "fr", currentLanguage == "fr", R.drawable.flag_fr))
            list.add(AppLanguage("Italian", "it", currentLanguage == "it", R.drawable.flag_it))
            list.add(AppLanguage("Bahasa Indonesia", "id", currentLanguage == "id", R.drawable.flag_id))
            return list
        }


        /**
         * Returns the language value of the entry whose code matches, e.g. "de" yields "German";
         * an unlisted code falls back to an empty string.
         */
        fun getCurrentLanguage(code: String): String {
            return getAppLanguages(code).firstOrNull { it.languageCode == code }?.language ?: ""
        }

    }
}
