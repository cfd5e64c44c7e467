package com.rennevex.parrotone.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.repository.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Maps every value of [source] with [func] in [coroutineScope] and publishes the result.
fun <X, Y> ExtensionsCompanion.Builder.mapAsync(
    source: LiveData<Resource<X>>,
    coroutineScope: CoroutineScope,
    func: suspend (Resource<X>) -> Resource<Y>?,
    onChanged: ((Resource<X>) -> Unit)? = null
): LiveData<Resource<Y>> {
    val result = MediatorLiveData<Resource<Y>>()
    result.addSource(
        source,
        MapAsyncObserver(result, onChanged, coroutineScope, func)
    )
    return result
}

private class MapAsyncObserver<X, Y>(
    private val result: MediatorLiveData<Resource<Y>>,
    private val callback: ((Resource<X>) -> Unit)?,
    private val coroutineScope: CoroutineScope,
    private val func: suspend (Resource<X>) -> Resource<Y>?
) : Observer<Resource<X>> {
    private var job: Job? = null

    override fun onChanged(source: Resource<X>) {
        onResult(source)
    }

    fun onResult(source: Resource<X>) {
        // Runs synchronously before mapping starts, once per source emission.
        callback?.invoke(source)
        // Each emission starts its own coroutine and cancels the one before, so a slower older
        // mapping can't overwrite a newer one.
        job?.cancel()
        job = coroutineScope.launch {
            val mappedValue = withContext(AppDispatchers.io()) {
                func(source)
            }
            // Assigned after withContext returns, on the scope's dispatcher rather than io.
            result.value = mappedValue
        }
    }
}
