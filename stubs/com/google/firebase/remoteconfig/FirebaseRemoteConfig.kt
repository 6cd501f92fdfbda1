// Stand-in for Firebase Remote Config (not available here): there is no server, so the values are
// the app's XML defaults and fetchAndActivate succeeds at once with nothing new.
package com.google.firebase.remoteconfig

import android.app.AppGlobals
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, String>()

    /**
     * Defaults are parsed before this returns and the task is already complete, whereas Firebase
     * applies them in the background.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = AppGlobals.getInitialApplication().resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        var value = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) when (parser.eventType) {
            XmlPullParser.START_TAG -> tag = parser.name
            XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") value = parser.text
            XmlPullParser.END_TAG -> {
                if (parser.name == "entry") {
                    key?.let { values[it] = value }
                    key = null
                    value = ""
                }
                tag = null
            }
        }
        parser.close()
        return Tasks.forResult(null)
    }

    /**
     * Settings are dropped here; Firebase keeps them for later fetches.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String) = values[key] ?: ""

    fun getBoolean(key: String) = getString(key).trim().lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun getLong(key: String) = getString(key).trim().toLongOrNull() ?: 0L

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
