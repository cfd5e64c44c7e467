/*
 * One-time worker that inserts four DictionaryEntity rows with ids 1, 2, 21 and 22. A boolean
 * preference guards it, so later runs skip the insert.
 */
package com.rennevex.parrotone.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.rennevex.parrotone.models.entity.DictionaryEntity
import com.rennevex.parrotone.text.PreferenceKeys
import timber.log.Timber

class PrePopulateDictionariesNames(context: Context, params: WorkerParameters) :
    PrePopulateDatabase(context, params) {

    override fun doWork(): ListenableWorker.Result {
        Timber.i("Worker, PrePopulateDictionariesNames - start")
        val prePopulateDictionaryPreferences = PreferenceKeys.PrePopulatedDictionaries
        // True means an earlier run already inserted the rows.
        if (prePopulateDictionaryPreferences.get(preferences)) {
            Timber.i("Worker, PrePopulateDictionariesNames - skip")
        } else {
            database.getDictionaryDao().insertAll(
                listOf(
                    DictionaryEntity(1),
                    DictionaryEntity(2),
                    DictionaryEntity(21),
                    DictionaryEntity(22)
                )
            )
            Timber.i("Worker, PrePopulateDictionariesNames - done")
            // The flag is set only after insertAll returns, so an insert that throws leaves it
            // false and a later run tries again.
            prePopulateDictionaryPreferences.set(preferences, true)
        }
        return ListenableWorker.Result.success()
    }
}
