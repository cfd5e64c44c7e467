/*
 * Starts a slow, a failing and an instant task through TaskRunner's static execute, then checks
 * that the two that succeed finish in the order started.
 */
package com.rennevex.parrotone.usecase

import io.reactivex.Flowable
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TaskRunnerTest {

    private val finished = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Each task counts this down in doFinally, on success or error, so await returns once all
     * three end.
     */
    private val allDone = CountDownLatch(3)

    private fun task(delayMillis: Long) = object : TaskRunner<String>() {
        override fun execute(params: String): Flowable<*> = Flowable.just(params)
            .doOnNext { Thread.sleep(delayMillis) }
            .doOnNext { finished.add(it) }
            .doFinally { allDone.countDown() }
    }

    private val failingTask = object : TaskRunner<String>() {
        override fun execute(params: String): Flowable<*> = Flowable.error<String>(IllegalStateException(params))
            .doFinally { allDone.countDown() }
    }

    @Test
    fun tasksRunOneAtATimeInTheOrderStartedAndAFailureDoesNotStopTheNext() {
        TaskRunner.execute(task(200), "slow first")
        TaskRunner.execute(failingTask, "failing second")
        TaskRunner.execute(task(0), "quick third")

        assertTrue(allDone.await(5, TimeUnit.SECONDS))
        // Run side by side, the 0 ms third would finish before the 200 ms first and reverse this
        // list.
        assertEquals(listOf("slow first", "quick third"), finished)
    }
}
