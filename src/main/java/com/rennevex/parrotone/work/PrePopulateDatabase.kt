/*
 * Worker base giving subclasses a private SharedPreferences file and the AppDatabase. Both are
 * created lazily, on first use inside doWork. Sealed, so subclasses share this package and module.
 */
package com.rennevex.parrotone.work

import android.content.Context
import android.content.SharedPreferences
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.rennevex.parrotone.database.AppDatabase

sealed class PrePopulateDatabase(
    appContext: Context,
    params: WorkerParameters
) : Worker(appContext, params) {

    private val preferencesLazy: Lazy<SharedPreferences> = lazy {
        appContext.getSharedPreferences("com.hachi.parrotone.shared.files", Context.MODE_PRIVATE)
    }
    private val databaseLazy: Lazy<AppDatabase> = lazy { AppDatabase.getDatabase(appContext) }

    val preferences: SharedPreferences
        get() = preferencesLazy.value

    val database: AppDatabase
        get() = databaseLazy.value
}
