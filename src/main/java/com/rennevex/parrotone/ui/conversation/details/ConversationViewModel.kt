/*
 * Exposes conversation details as LiveData. Each value set on idTrigger makes switchMap call
 * loadDetails with that id and switch details to the LiveData it returns. Because init sets a
 * value right away, the first observer gets a result.
 */
package com.rennevex.parrotone.ui.conversation.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.items.ConversationHeaderListItem
import com.rennevex.parrotone.items.SimpleItem
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.text.NameGenerator

class ConversationViewModel : ScopedViewModel() {

    private val idTrigger = MutableLiveData<String>()

    val details: LiveData<Resource<List<SimpleItem>>> = Transformations.switchMap(idTrigger) { id ->
        loadDetails(id)
    }

    init {
        idTrigger.setValue(";/")
    }

    /**
     * The id is not used. It builds a one-item list holding a header with a random palette colour
     * and returns it already wrapped in Success.
     */
    private fun loadDetails(id: String): LiveData<Resource<List<SimpleItem>>> {

        val items = mutableListOf<SimpleItem>()

        items.add(ConversationHeaderListItem("", NameGenerator.ColorPalette.random(), "Example Studio", "Status"))

        return MutableLiveData<Resource<List<SimpleItem>>>().also {
            it.setValue(Resource.Success(items))
        }
    }
}
