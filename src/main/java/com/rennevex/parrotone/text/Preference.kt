package com.rennevex.parrotone.text

import android.content.SharedPreferences

/**
 * One typed value in SharedPreferences under [key]; [default] is returned while nothing is stored.
 * Boolean, Int, Long and String values are supported.
 */
open class Preference<T>(val key: String, private val default: T) {

    /**
     * The branch follows the default's type. If a value was stored under this key with another
     * type, the SharedPreferences getter throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun get(preferences: SharedPreferences): T = when (default) {
        is Boolean -> preferences.getBoolean(key, default)
        is Int -> preferences.getInt(key, default)
        is Long -> preferences.getLong(key, default)
        else -> preferences.getString(key, default as String?)
    } as T

    /**
     * Unlike get, this branches on the value's runtime type. A null value goes to putString, which
     * removes the key.
     */
    fun set(preferences: SharedPreferences, value: T) {
        val editor = preferences.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value as String?)
        }
        // apply() reports no failure, so a lost write goes unnoticed.
        editor.apply()
    }
}

open class BooleanPreference(key: String, default: Boolean) : Preference<Boolean>(key, default) {

    object ConversationNotificationEnabled : BooleanPreference("conversation_notification_enabled", true)

    object FilterModified : BooleanPreference("filter_modified", false)
}

/**
 * The Long value UserManager resets on logout.
 */
object LongPreferenceKey : Preference<Long>("long_preference_key", 0L)

/**
 * The Boolean value UserManager resets on logout.
 */
object BooleanPreferenceKey : Preference<Boolean>("boolean_preference_key", false)
