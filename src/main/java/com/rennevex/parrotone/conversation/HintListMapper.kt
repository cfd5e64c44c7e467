/*
 * Wraps each phrase hint list in a new LiveData holding it, and serves as the switchMap function
 * for phraseHintItems. postValue delivers the list on the main thread after the wrapper is
 * returned.
 */
package com.rennevex.parrotone.conversation

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rennevex.parrotone.items.HintListItem

class HintListMapper : Function<List<HintListItem>, LiveData<List<HintListItem>>> {

    override fun apply(list: List<HintListItem>): LiveData<List<HintListItem>> {
        val liveData = MutableLiveData<List<HintListItem>>()
        liveData.postValue(list)
        return liveData
    }

    companion object {

        /**
         * A single shared mapper, created on first use.
         */
        val instance: HintListMapper by lazy {
            HintListMapper()
        }
    }
}
