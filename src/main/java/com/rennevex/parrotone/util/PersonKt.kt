/*
 * Converts a platform Person to the AndroidX Person, copying its name, uri, key and flags.
 */
package com.rennevex.parrotone.util

import android.app.Person
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.graphics.drawable.IconCompat

@RequiresApi(Build.VERSION_CODES.P)
fun Person.toNewPerson(): androidx.core.app.Person =
    androidx.core.app.Person.Builder()
        .setName(name)
        .setIcon(icon?.takeIf { it.type == Icon.TYPE_URI }?.let {
            // Only URI-based icons are carried over; any other icon type leaves the new Person
            // without one.
            IconCompat.createWithContentUri(it.uri)
        })
        .setUri(uri)
        .setKey(key)
        .setBot(isBot)
        .setImportant(isImportant)
        .build()
