package com.rennevex.parrotone.text.preference

import android.content.SharedPreferences

object PreferenceHelper {

    /**
     * Stored sessions live under this key, so changing it drops them.
     */
    private const val KEY = "session"

    /**
     * Stores the session value; null removes it.
     */
    fun setPreference(preferences: SharedPreferences, value: String?) =
        preferences.edit().putString(KEY, value).apply()
}
