package com.rennevex.parrotone.usecase

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * A background task built from its params as a [Flowable]; nothing runs until it is subscribed.
 */
abstract class TaskRunner<Params> {

    abstract fun execute(params: Params): Flowable<*>

    companion object {

        /**
         * Runs [task] on the one shared worker thread, so tasks run one at a time in the order
         * they were started. A failure is logged and does not stop the tasks after it.
         */
        fun <P> execute(task: TaskRunner<P>, params: P) {
            task.execute(params)
                    .subscribeOn(Schedulers.single())
                    .subscribe({}, Timber::e)
        }
    }
}

/** Runs [task] with [params] on the single background scheduler (see [TaskRunner.execute]). */
fun <P> runTask(task: TaskRunner<P>, params: P) = TaskRunner.execute(task, params)
