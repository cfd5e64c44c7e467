@file:JvmName("StringListConverter")

package com.rennevex.parrotone.database

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

private val gson = Gson()

// Converts JSON String to List<String>
fun toStringList(listOfString: String): ArrayList<String> {
    // The anonymous TypeToken keeps the generic type so Gson builds ArrayList<String> instead of a
    // raw list.
    val listType = object : TypeToken<ArrayList<String>>() {}.type
    // Gson returns null for an empty string or the JSON "null", even though the return type is not
    // nullable.
    return gson.fromJson(listOfString, listType)
}

// Converts List<String> to JSON String
fun toJsonString(listOfString: ArrayList<String>): String {
    return gson.toJson(listOfString)
}
