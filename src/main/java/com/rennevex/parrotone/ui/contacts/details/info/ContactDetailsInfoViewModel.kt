/*
 * Keeps the contact details for the info screen in LiveData, exposing a read-only view and
 * replacing the value only when a different one arrives.
 */
package com.rennevex.parrotone.ui.contacts.details.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rennevex.parrotone.base.ScopedViewModel

class ContactDetailsInfoViewModel : ScopedViewModel() {
    private val mutableDetails = MutableLiveData<ContactDetailsInfo>()
    val details: LiveData<ContactDetailsInfo>
        get() = mutableDetails


    fun setDetails(contactDetails: ContactDetailsInfo) {
        // Data class equality means that passing an equal object again emits nothing new.
        if (mutableDetails.value != contactDetails) {
            mutableDetails.value = contactDetails
        }
    }
}
