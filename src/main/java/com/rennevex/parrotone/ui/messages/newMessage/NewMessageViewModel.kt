/*
 * Builds the sectioned contact list for a new-message screen. Two DAO LiveData streams, contacts
 * with data and registered contacts, are observed forever and copied into local MutableLiveData. A
 * MediatorLiveData merges those copies through ContactListMapper on a background context. The view
 * model observes the merged list itself, hands it to the SearchViewModel base as searchable items,
 * reruns the query, and groups each result into sections. Separate switchMap chains fetch contacts
 * once at init and prepare conversations for each posted user id, and onCleared removes the three
 * observers added in init.
 */
package com.rennevex.parrotone.ui.messages.newMessage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.SearchViewModel
import com.rennevex.parrotone.coroutine
import com.rennevex.parrotone.contact.list.ContactItem
import com.rennevex.parrotone.contact.list.ListItem
import com.rennevex.parrotone.contact.list.NamedSection
import com.rennevex.parrotone.database.dao.ContactDao
import com.rennevex.parrotone.factory.dao.SyncRepository
import com.rennevex.parrotone.mapper.ContactListMapper
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.entity.ContactRegisteredEntity
import com.rennevex.parrotone.models.entity.ContactWithData
import com.rennevex.parrotone.models.entity.ConversationParrotWithData
import com.rennevex.parrotone.notifications.FeatureFlags
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.ContactsRepository
import com.rennevex.parrotone.repository.ConversationParrotRepository
import com.rennevex.parrotone.repository.Resource
import com.hachi.parrotone.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewMessageViewModel(
    private val contactsRepository: ContactsRepository,
    private val permissionManager: FeatureFlags,
    private val syncRepository: SyncRepository,
    private val contactsDao: ContactDao,
    private val conversationParrotRepository: ConversationParrotRepository,
    private val userManager: UserManager
) : SearchViewModel<ContactItem>(), Observer<List<ContactItem>> {
    /**
     * Read once at construction, and stays empty if currentUser was null then.
     */
    val currentUserId: String = userManager.currentUser?.id ?: ""

    /**
     * Assigned inside the init coroutines, so it stays null until the DAO call returns; onCleared
     * therefore uses safe calls.
     */
    private var filteredContacts: LiveData<List<ContactWithData>>? = null
    private var syncedContacts: LiveData<List<ContactRegisteredEntity>>? = null
    private val contactItems = MutableLiveData<List<ListItem>>()
    private val mergedResults = MediatorLiveData<List<ContactItem>>()
    private var localContacts = MutableLiveData<List<ContactWithData>>()
    /**
     * Kept as a field so onCleared can remove this exact observer instance.
     */
    private val localContactsObserver: Observer<List<ContactWithData>> = Observer { localContacts.postValue(it) }
    private val registeredContacts = MutableLiveData<List<ContactRegisteredEntity>>()
    private val registeredContactsObserver: Observer<List<ContactRegisteredEntity>> = Observer {
        registeredContacts.postValue(it)
    }
    private val searchQuery = MutableLiveData<String>()
    /**
     * The posted value is ignored; each post only restarts the switchMap behind contactsLiveData.
     */
    private val syncTrigger = MutableLiveData<Any>()

    /**
     * Each posted user id replaces the previous prepareConversation source, and the chain only
     * runs while observed.
     */
    val conversationsLiveData: LiveData<Resource<Map<ConversationType, ConversationParrotWithData>>> =
        Transformations.switchMap(searchQuery) { params ->
            conversationParrotRepository.prepareConversation(params)
        }

    val contactsLiveData: LiveData<Resource<Any>> =
        Transformations.switchMap(syncTrigger) { contactsRepository.fetchContacts() }

    fun getContactItems(): LiveData<List<ListItem>> = contactItems

    /**
     * postValue works from any thread, but several posts before the main thread runs keep only the
     * last.
     */
    fun setSearchQuery(userId: String) {
        searchQuery.postValue(userId)
    }

    init {
        // Either source may update first; the other side falls back to an empty list until it has
        // a value.
        mergedResults.addSource(localContacts) { mergeData(it, registeredContacts.value ?: listOf()) }
        mergedResults.addSource(registeredContacts) { mergeData(localContacts.value ?: listOf(), it) }
        // Observing forever needs no lifecycle owner, so the matching removal in onCleared is
        // required.
        mergedResults.observeForever(this)

        // Load the DAO live data off the main thread unless it is already observed, then observe it on main
        launch(coroutine.executorContext) {
            // At construction the field is still null, so this check passes and the DAO is
            // queried.
            if (filteredContacts?.hasActiveObservers() != true) {
                @Suppress("UNCHECKED_CAST")
                filteredContacts = contactsDao.getContactsWithDataLiveData() as LiveData<List<ContactWithData>>
                // observeForever must run on the main thread, hence the switch to
                // Dispatchers.Main.
                launch(Dispatchers.Main) { filteredContacts?.observeForever(localContactsObserver) }
            }
        }
        launch(coroutine.executorContext) {
            if (syncedContacts?.hasActiveObservers() != true) {
                @Suppress("UNCHECKED_CAST")
                syncedContacts = contactsDao.getRegisteredContactsLiveData() as LiveData<List<ContactRegisteredEntity>>
                launch(Dispatchers.Main) { syncedContacts?.observeForever(registeredContactsObserver) }
            }
        }

        // A single trigger, so contactsLiveData fetches contacts once it gets an observer.
        syncTrigger.postValue(Any())
    }

    fun syncClient() {
        // Sync runs only when notifications are enabled and dark theme, sound and vibration are
        // all on, so that needsSync is false.
        if (permissionManager.isNotificationsEnabled && !needsSync()) {
            launch(coroutine.executorContext) {
                syncRepository.syncConversations()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        syncedContacts?.removeObserver(registeredContactsObserver)
        filteredContacts?.removeObserver(localContactsObserver)
        mergedResults.removeObserver(this)
    }

    fun isSyncAllowed(): Boolean {
        return permissionManager.isNotificationsEnabled
    }

    /**
     * For example, notifications on, dark theme on and sound off gives true.
     */
    fun needsSync(): Boolean {
        return permissionManager.isNotificationsEnabled
                && (!permissionManager.isDarkTheme
                || !permissionManager.isSoundEnabled
                || !permissionManager.isVibrationEnabled)
    }

    /**
     * Answers from isSoundEnabled and is passed to the mapper as its third argument.
     */
    private fun hasContactsPermission(): Boolean {
        return permissionManager.isSoundEnabled
    }

    /**
     * Friend contacts come first under their header, then Sms contacts; a header is added only for
     * a non-empty group, and contacts in other states are dropped. For example, two friends and no
     * SMS contacts give one header plus two items.
     */
    private fun buildSections(contacts: List<ContactItem>): List<ListItem> {
        val sections = mutableListOf<ListItem>()
        val parrotItems = contacts.filter { it.state == ContactItem.ContactState.Friend }
        if (parrotItems.isNotEmpty()) {
            sections.add(NamedSection(R.string.contact_parrot_section))
            sections.addAll(parrotItems)
        }
        val smsItems = contacts.filter { it.state == ContactItem.ContactState.Sms }
        if (smsItems.isNotEmpty()) {
            sections.add(NamedSection(R.string.contact_sms))
            sections.addAll(smsItems)
        }
        return sections
    }

    private fun mergeData(contacts: List<ContactWithData>, registered: List<ContactRegisteredEntity>) {
        // Mapping runs off the main thread and postValue delivers the result to the mediator; each
        // source update launches its own mapping.
        launch(coroutine.executorContext) {
            val mappedData = ContactListMapper.mapSmsAndRegistered(
                contacts, registered, hasContactsPermission(), isSyncAllowed())
            mergedResults.postValue(mappedData)
        }
    }

    override fun onChanged(items: List<ContactItem>?) {
        // Null lists are ignored.
        items ?: return

        // Replaces the searchable set, then reapplies the query from getQuery() so the filter
        // still holds on the new data.
        setSearchableItems(items)
        search(getQuery())
    }

    override fun onResults(results: List<ContactItem>) {
        // Each result list is grouped into sections off the main thread and then posted to
        // contactItems.
        launch(coroutine.executorContext) {
            contactItems.postValue(buildSections(results))
        }
    }

    // The names the new-message screen uses.
    val contacts: LiveData<List<ListItem>>
        get() = getContactItems()

    val fetchContacts: LiveData<Resource<Any>>
        get() = contactsLiveData

    val conversations: LiveData<Resource<Map<ConversationType, ConversationParrotWithData>>>
        get() = conversationsLiveData

    fun selectUser(userId: String) = setSearchQuery(userId)

    /** True while SMS still needs the permissions and the sync (see [needsSync]). */
    val hasSmsPermission: Boolean
        get() = needsSync()

    /**
     * True exactly when notifications are enabled.
     */
    val canSend: Boolean
        get() = isSyncAllowed()

    /**
     * Does nothing unless the conditions checked in syncClient hold.
     */
    fun startSmsFlow() = syncClient()
}
