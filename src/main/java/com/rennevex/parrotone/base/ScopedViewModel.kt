package com.rennevex.parrotone.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * ViewModel that implements the lifecycle of killing the job and disposable when
 * [onCleared] is called
 */
abstract class ScopedViewModel : ViewModel(), CoroutineScope {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     */
    private val job = SupervisorJob()
    val disposables = CompositeDisposable()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Cancels all coroutines and Rx subscriptions so none outlive the ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
        disposables.dispose()
    }
}
