/*
 * Gives subclasses property delegates over one SharedPreferences file; each delegate binds a key,
 * a default and the typed getter and putter to use.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base for typed preferences kept in the SharedPreferences file [name]. Each delegate reads its
 * default until a value is stored; storing null removes the key.
 */
open class Preferences(context: Context, name: String) {
    private val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    private fun <T : Any> pref(
        key: String,
        default: T?,
        get: SharedPreferences.(String) -> T?,
        put: SharedPreferences.Editor.(String, T) -> Unit
    ) = object : ReadWriteProperty<Any, T?> {
        // contains() lets a stored false, 0 or empty string win over the default; the getters' own
        // fallbacks only matter for an absent key, which contains() rules out.
        override fun getValue(thisRef: Any, property: KProperty<*>): T? =
            if (prefs.contains(key)) prefs.get(key) else default

        // With a non-null default, writing null brings the default back: booleanPref("k", true)
        // reads true, then false after storing false, then true again after storing null.
        // Editor.apply() writes to disk in the background.
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) =
            prefs.edit().apply { if (value == null) remove(key) else put(key, value) }.apply()
    }

    protected fun booleanPref(key: String, default: Boolean? = null): ReadWriteProperty<Any, Boolean?> =
        pref(key, default, { getBoolean(it, false) }, { k, v -> putBoolean(k, v) })

    protected fun longPref(key: String, default: Long? = null): ReadWriteProperty<Any, Long?> =
        pref(key, default, { getLong(it, 0L) }, { k, v -> putLong(k, v) })

    protected fun stringPref(key: String, default: String? = null): ReadWriteProperty<Any, String?> =
        pref(key, default, { getString(it, null) }, { k, v -> putString(k, v) })
}
