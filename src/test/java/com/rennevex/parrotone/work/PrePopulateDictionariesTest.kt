/*
 * Checks that the dictionary pre-population job, scheduled as unique WorkManager work, inserts
 * four dictionaries on its first run and nothing on a later one. runScheduledWork schedules the
 * job and polls the infos of the unique work, idling the main looper until a run it has not seen
 * before has finished. It returns that run's ids so the next call can tell the new run from the
 * old one. Room queries go through background.
 */
package com.rennevex.parrotone.work

import android.content.Context
import android.os.Looper
import androidx.work.WorkManager
import com.rennevex.parrotone.database.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** The splash screen's dictionary pre-population, run through WorkManager. */
@RunWith(RobolectricTestRunner::class)
class PrePopulateDictionariesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun insertsTheFourDictionariesOnce() {
        val database = AppDatabase.getDatabase(context)

        // An empty previous set lets any finished run count.
        val first = runScheduledWork(emptySet())
        // The sorted ids must be exactly 1, 2, 21 and 22, so an extra or duplicated row fails.
        assertEquals(listOf(1, 2, 21, 22), background { database.getDictionaryDao().getAll().map { it.dictionary_id }.sorted() })

        // A second start finds the flag set and inserts nothing, so a removed row stays removed.
        background { database.openHelper.writableDatabase.execSQL("DELETE FROM DictionaryEntity WHERE dictionary_id = 22") }
        // Passing the first run's ids makes the loop wait for a run with new ids rather than
        // return at once on the finished old run.
        runScheduledWork(first)
        assertEquals(listOf(1, 2, 21), background { database.getDictionaryDao().getAll().map { it.dictionary_id }.sorted() })
    }

    /** Schedules the job as the splash screen does and waits until the new run has finished. */
    private fun runScheduledWork(previous: Set<UUID>): Set<UUID> {
        PrePopulateScheduler(context).schedule()
        // The wait gives up after 60 seconds of wall time.
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            val infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("PRE_POPULATE_DICTIONARIES").get()
            // Every info must be new and finished, so an old finished run alongside an unfinished
            // new one keeps the loop waiting.
            if (infos.isNotEmpty() && infos.all { it.id !in previous && it.state.isFinished }) {
                // single also fails the test if more than one run is kept under the name.
                assertEquals("SUCCEEDED", infos.single().state.name)
                return infos.map { it.id }.toSet()
            }
            check(System.currentTimeMillis() < deadline) { "work did not finish: $infos" }
            // The worker is started from the main thread's queue.
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives work on other threads time to progress between idles.
            Thread.sleep(20)
        }
    }

    /** Room refuses queries on the main thread, which is the test's thread. */
    private fun <T> background(block: () -> T): T {
        // A new single-thread executor is made for each call and shut down afterwards; get
        // rethrows a failure of the block, wrapped in an ExecutionException.
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(Callable { block() }).get()
        } finally {
            executor.shutdown()
        }
    }
}
