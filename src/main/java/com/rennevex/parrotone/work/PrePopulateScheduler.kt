/*
 * Enqueues the dictionary worker as unique work. With KEEP, a request made while that work is
 * still unfinished is dropped.
 */
package com.rennevex.parrotone.work

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class PrePopulateScheduler(private val context: Context) {

    fun schedule() {

        val request = OneTimeWorkRequest
            .from(PrePopulateDictionariesNames::class.java)

        WorkManager.getInstance(context)
            .beginUniqueWork("PRE_POPULATE_DICTIONARIES", ExistingWorkPolicy.KEEP, request)
            .enqueue()
    }
}
