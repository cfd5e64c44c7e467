/*
 * Keeps shared coroutine contexts: the Default and IO dispatchers and a pool of three threads made
 * when the object first loads. AppDispatchers returns them, along with Main, through functions.
 */
package com.rennevex.parrotone

import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

object coroutine {

    val defaultContext: CoroutineContext = Dispatchers.Default
    val ioContext: CoroutineContext = Dispatchers.IO
    /**
     * At most three tasks run on background() at once; more tasks wait for a free thread.
     */
    val executorContext: CoroutineContext = Executors.newFixedThreadPool(3).asCoroutineDispatcher()

    /**
     * The app's dispatchers, imported as com.rennevex.parrotone.coroutine.AppDispatchers;
     * background is the pool above.
     */
    object AppDispatchers {
        fun io() = ioContext
        fun default() = defaultContext
        fun main(): CoroutineContext = Dispatchers.Main
        fun background() = executorContext
    }
}
