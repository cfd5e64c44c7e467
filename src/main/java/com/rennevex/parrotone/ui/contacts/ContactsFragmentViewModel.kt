/*
 * Builds the sectioned contact list for the contacts screen and passes contact actions on to the
 * repository. Three DAO LiveData sources are mapped, observed forever and relayed into private
 * MutableLiveData holders. A MediatorLiveData merges their latest values through ContactListMapper
 * on an IO coroutine; the merged list goes through onChanged into the inherited search, then
 * onResults, which builds sections and posts them to resultsLiveDataList. Most actions post to a
 * trigger LiveData whose switchMap calls a repository method, and two sampled Rx progress streams
 * feed LiveData. onCleared detaches every forever observer.
 */
package com.rennevex.parrotone.ui.contacts

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.base.SearchViewModel
import com.rennevex.parrotone.contact.list.ContactItem
import com.rennevex.parrotone.contact.list.ContactItem.HighlightPosition
import com.rennevex.parrotone.contact.list.ListItem
import com.rennevex.parrotone.contact.list.NamedSection
import com.rennevex.parrotone.database.dao.ContactDao
import com.rennevex.parrotone.mapper.ContactListMapper
import com.rennevex.parrotone.notifications.FeatureFlags
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.BadgeRepository
import com.rennevex.parrotone.repository.ContactsRepository
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.factory.dao.SyncRepository
import com.rennevex.parrotone.text.PreferenceKeys
import com.hachi.parrotone.R
import com.rennevex.parrotone.models.AcceptInvitationData
import com.rennevex.parrotone.models.AcceptInvitationResponse
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.InviteToken
import com.rennevex.parrotone.models.RequestResponseStatus
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.models.entity.ContactRegisteredEntity
import com.rennevex.parrotone.models.entity.ContactWithData
import com.rennevex.parrotone.models.entity.NotRegisteredContactIdEntity
import io.reactivex.rxkotlin.plusAssign
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Observes the user manager so the profile stays current, and observes its own mediator so that
 * each merged contact list is handed to search.
 */
class ContactsFragmentViewModel(
    private val userManager: UserManager,
    private val contactsRepository: ContactsRepository,
    private val syncRepository: SyncRepository,
    private val contactsDao: ContactDao,
    private val permissionManager: FeatureFlags,
    private val sharedPreferences: SharedPreferences,
    val badgeRepository: BadgeRepository
) : SearchViewModel<ContactItem>(), UserManager.UserObserver, Observer<List<ContactItem>> {
    companion object {
        /**
         * Picks the contacts that buildSections lists under the to-invite section, which is shown
         * only while selection mode is on.
         */
        fun isInvitedOrRegistered(item: ContactItem): Boolean {
            return item.state == ContactItem.ContactState.InviteSent || item.state == ContactItem.ContactState.Registered
        }

        fun isInviteReceived(item: ContactItem): Boolean {
            return item.state == ContactItem.ContactState.InviteReceived
        }
    }

    /**
     * Reused by loadContacts to hold the stored last sync time; each non-company load with
     * permission overwrites its timeInMillis.
     */
    private val calendar by lazy {
        Calendar.getInstance()
    }

    /**
     * Makes a second loadContacts call return at once until the IO coroutine of the running load
     * resets the flag.
     */
    private var loadInProgress = false

    /**
     * Set by the init coroutines and kept so onCleared can remove the forever observers attached
     * to them.
     */
    private var registeredSource: LiveData<List<ContactRegisteredEntity>>? = null
    private var contactsSource: LiveData<List<ContactWithData>>? = null
    private var notRegisteredSource: LiveData<List<NotRegisteredContactIdEntity>>? = null

    private val mediator = MediatorLiveData<List<ContactItem>>()

    /**
     * Each relay observer posts a source emission into a holder that the mediator watches; the
     * mediator merges from the holders, not from the DAO LiveData.
     */
    private val registeredLiveData = MutableLiveData<List<ContactRegisteredEntity>>()
    private val registeredObserver = Observer<List<ContactRegisteredEntity>> {
        registeredLiveData.postValue(it)
    }

    private val contactsLiveData = MutableLiveData<List<ContactWithData>>()
    private val contactsObserver = Observer<List<ContactWithData>> {
        contactsLiveData.postValue(it)
    }

    private val notRegisteredLiveData = MutableLiveData<List<NotRegisteredContactIdEntity>>()
    private val notRegisteredObserver = Observer<List<NotRegisteredContactIdEntity>> {
        notRegisteredLiveData.postValue(it)
    }

    /**
     * Selection mode flag, false at start. It is also a mediator source, so any change triggers a
     * full re-merge and section rebuild.
     */
    val selectedLiveData = MutableLiveData<Boolean>().apply {
        value = false
    }
    /**
     * Read only by shouldShowInviteBanner, so the banner can show until setSkipped(true) is
     * called.
     */
    private val skippedLiveData = MutableLiveData<Boolean>().apply {
        value = false
    }

    private val resultsLiveData = MutableLiveData<List<ListItem>>()
    private val profileLiveData = MutableLiveData<UserData>()

    /**
     * Every trigger below feeds a switchMap: posting a value calls the repository again with that
     * value, and the exposed result switches to the LiveData it returns.
     */
    private val loadTrigger = MutableLiveData<Any>()
    private val userIdTrigger = MutableLiveData<String>()
    private val searchTrigger = MutableLiveData<List<BaseContact>>()
    private val inviteTrigger = MutableLiveData<String>()
    private val friendshipTrigger = MutableLiveData<String>()
    private val acceptInvitationTrigger = MutableLiveData<AcceptInvitationData>()
    private val rejectInvitationTrigger = MutableLiveData<String>()

    /**
     * The posted value is ignored; each post from loadContacts simply starts a new fetch.
     */
    private val switchedContacts = Transformations.switchMap(loadTrigger) {
        contactsRepository.fetchContacts()
    }
    private val switchedUserIdResult = Transformations.switchMap(userIdTrigger) {
        contactsRepository.markContactAsNotNew(it)
    }
    private val switchedSyncResult = Transformations.switchMap(searchTrigger) {
        contactsRepository.syncPhoneContacts(it)
    }

    private val switchedInviteResult = Transformations.switchMap(inviteTrigger) {
        contactsRepository.inviteUser(it)
    }

    private val switchedFriendshipResult = Transformations.switchMap(friendshipTrigger) {
        contactsRepository.requestContact(it)
    }

    private val switchedAcceptResult = Transformations.switchMap(acceptInvitationTrigger) {
        contactsRepository.acceptInvitation(it)
    }
    private val switchedRejectResult = Transformations.switchMap(rejectInvitationTrigger) {
        contactsRepository.checkUserAvailability(it)
    }

    private val syncContactsProgress = MutableLiveData<SyncRepository.SyncProgress>()
    private val syncSmsProgress = MutableLiveData<SyncRepository.SyncProgress>()

    val acceptInvitationResult: LiveData<Resource<AcceptInvitationResponse>>
        get() = switchedAcceptResult

    val friendshipResult: LiveData<Resource<RequestResponseStatus>>
        get() = switchedFriendshipResult

    val resultsLiveDataList: LiveData<List<ListItem>>
        get() = resultsLiveData

    val contactsOutput: LiveData<Resource<Any>>
        get() = switchedContacts

    val selected: LiveData<Boolean>
        get() = selectedLiveData

    val rejectResult: LiveData<Resource<RequestResponseStatus>>
        get() = switchedRejectResult

    val userIdResult: LiveData<Resource<Any>>
        get() = switchedUserIdResult

    val syncResult: LiveData<Resource<Any>>
        get() = switchedSyncResult

    val smsProgress: LiveData<SyncRepository.SyncProgress>
        get() = syncSmsProgress

    val contactsProgress: LiveData<SyncRepository.SyncProgress>
        get() = syncContactsProgress

    val profile: LiveData<UserData>
        get() = profileLiveData

    val inviteResult: LiveData<Resource<InviteToken>>
        get() = switchedInviteResult

    /**
     * Computed once at construction; a null current user counts as not a company account, and
     * later user changes do not update it.
     */
    private val isCompanyAccount = userManager.currentUser?.accountType == AccountType.COMPANY

    val isCompany: Boolean
        get() = isCompanyAccount

    init {
        userManager.addObserver(this)
        // Runs once right away so the profile is filled from the current user without waiting for
        // a change callback.
        onUserChanged(userManager.currentUser)

        // Each source passes its fresh value and reads the other two holders, using empty lists
        // before they first emit. For example, if contacts arrive first, the merge runs with empty
        // not-registered and registered lists.
        mediator.addSource(notRegisteredLiveData) {
            mergeData(
                it,
                contactsLiveData.value.orEmpty(),
                registeredLiveData.value.orEmpty()
            )
        }
        mediator.addSource(contactsLiveData) {
            mergeData(
                notRegisteredLiveData.value.orEmpty(),
                it,
                registeredLiveData.value.orEmpty()
            )
        }

        mediator.addSource(registeredLiveData) {
            mergeData(
                notRegisteredLiveData.value.orEmpty(),
                contactsLiveData.value.orEmpty(),
                it
            )
        }

        // The selection value itself is not passed on; buildSections reads selectedLiveData when
        // the re-merged list comes back through onResults.
        mediator.addSource(selectedLiveData) {
            mergeData(
                notRegisteredLiveData.value.orEmpty(),
                contactsLiveData.value.orEmpty(),
                registeredLiveData.value.orEmpty()
            )
        }
        // Every merged list goes through onChanged into search and then onResults. This
        // observer is removed in onCleared.
        mediator.observeForever(this)

        // Each of the three blocks creates the mapped DAO LiveData on IO, dropping null rows, then
        // switches to Main because observeForever must be called on the main thread. At init the
        // fields are null, so the condition holds.
        launch(AppDispatchers.io()) {
            if (notRegisteredSource == null || notRegisteredSource?.hasActiveObservers() == false) {
                notRegisteredSource = Transformations.map(contactsDao.getNotRegisteredContactIdsLiveData()) { it.orEmpty().filterNotNull() }
                launch(Dispatchers.Main) {
                    notRegisteredSource?.observeForever(notRegisteredObserver)
                }
            }
        }

        launch(AppDispatchers.io()) {
            if (contactsSource == null || contactsSource?.hasActiveObservers() == false) {
                contactsSource = Transformations.map(contactsDao.getContactsWithDataLiveData()) { it.orEmpty().filterNotNull() }
                launch(Dispatchers.Main) {
                    contactsSource?.observeForever(contactsObserver)
                }
            }
        }

        launch(AppDispatchers.io()) {
            if (registeredSource == null || registeredSource?.hasActiveObservers() == false) {
                registeredSource = Transformations.map(contactsDao.getRegisteredContactsLiveData()) { it.orEmpty().filterNotNull() }
                launch(Dispatchers.Main) {
                    registeredSource?.observeForever(registeredObserver)
                }
            }
        }

        // sample emits at most the latest item in each 200 ms window and distinctUntilChanged
        // drops repeats, which limits UI updates during a sync.
        disposables += syncRepository.progressState
            .sample(200, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribe { syncSmsProgress.postValue(it) }

        disposables += syncRepository.progressStateForUi
            .sample(200, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribe { syncContactsProgress.postValue(it) }
    }

    /**
     * Truncates toward zero: a last sync 13 h 59 min ago gives 13. A stored time in the future
     * gives a negative value.
     */
    private fun hoursBetween(lastSyncContactsCalendar: Calendar, calendar: Calendar) =
        TimeUnit.MILLISECONDS.toHours(calendar.timeInMillis - lastSyncContactsCalendar.timeInMillis)
            .toInt()

    /**
     * For non-company accounts, the pending and Friend sections appear only outside selection
     * mode, and the invited/registered section only inside it. The SMS section is always added
     * last, so company accounts get only that section.
     */
    private fun buildSections(contacts: List<ContactItem>): ArrayList<ListItem> {
        val results = ArrayList<ListItem>()

        val areContactsSelected = selectedLiveData.value == true

        if (!isCompanyAccount) {
            // build pending invitation section
            val pendingContacts = contacts.filter { isInviteReceived(it) }
            if (pendingContacts.isNotEmpty() && !areContactsSelected) {
                results.add(NamedSection(R.string.contact_pending_to_invite))
                results.addAll(pendingContacts)
            }

            // build friends section
            val noParrotOneContacts = contacts.filter {
                it.state == ContactItem.ContactState.Friend
            }

            if (noParrotOneContacts.isNotEmpty() && !areContactsSelected) {
                results.add(NamedSection(R.string.contact_parrot_section))
                results.addAll(noParrotOneContacts)
            }

            // build invited and registered but not friends section
            val invitedAndRegistered = contacts.filter { isInvitedOrRegistered(it) }

            if (invitedAndRegistered.isNotEmpty() && areContactsSelected) {
                results.add(NamedSection(R.string.contact_to_invite))
                results.addAll(invitedAndRegistered)
            }
        }

        // Compares each new contact with the previous (index - 1) and next (index + 1) entries.
        // Headers cast to null and count as not new. Three new contacts in a row get Top, Mid and
        // Bottom; a lone one gets TopAndBottom. This runs before the SMS section is added, so SMS
        // items are not highlighted here.
        results.forEachIndexed { index, item ->
            if (item is ContactItem && item.isNewContact) {
                val itemBelow = results.getOrNull(index - 1) as? ContactItem
                val itemAbove = results.getOrNull(index + 1) as? ContactItem
                val aboveNew = itemBelow?.isNewContact ?: false
                val belowNew = itemAbove?.isNewContact ?: false
                when {
                    aboveNew && !belowNew -> item.highlighted = HighlightPosition.Bottom
                    !aboveNew && belowNew -> item.highlighted = HighlightPosition.Top
                    !aboveNew && !belowNew -> item.highlighted = HighlightPosition.TopAndBottom
                    aboveNew && belowNew -> item.highlighted = HighlightPosition.Mid
                }
            }
        }

        val smsPermissionGranted = hasSmsPermission()

        val smsContacts = mutableListOf<ContactItem>()

        // build sms contacts section
        when (areContactsSelected) {
            true -> {
                contacts.filter { it.state == ContactItem.ContactState.Sms }.forEach {
                    it.showStatus = true
                    smsContacts.add(it)
                }
            }
            false -> {
                contacts.filter {
                    it.state == ContactItem.ContactState.Sms && (smsPermissionGranted || isCompanyAccount)
                }.forEach {
                    it.showStatus = false
                    smsContacts.add(it)
                }
            }
        }
        if (smsContacts.isNotEmpty()) {
            results.add(NamedSection(R.string.contact_sms))
            results.addAll(smsContacts)
        }

        return results
    }

    /**
     * Runs the mapping off the main thread and posts the result to the mediator.
     * isPermissionGranted is read at merge time, so a permission change takes effect on the next
     * merge.
     */
    private fun mergeData(
        not: List<NotRegisteredContactIdEntity>,
        contacts: List<ContactWithData>,
        registered: List<ContactRegisteredEntity>
    ) {
        launch(AppDispatchers.io()) {
            mediator.postValue(
                ContactListMapper.mapContacts(
                    not,
                    contacts,
                    registered,
                    isPermissionGranted()
                )
            )
        }
    }

    /**
     * A null user is ignored, so the profile keeps its last value.
     */
    override fun onUserChanged(user: User?) {
        user?.let {
            profileLiveData.postValue(
                UserData(
                    it.avatar?.original.orEmpty(),
                    it.getFullName(),
                    it.wallStatus
                )
            )
        }
    }

    fun deleteContact(userId: String) {
        contactsRepository.deleteRegisteredContactById(userId)
    }

    fun triggerUserIdAction(userId: String) {
        userIdTrigger.postValue(userId)
    }

    /**
     * Uses setValue, so it must be called on the main thread; an equal value is not set again, so
     * observers are not notified twice.
     */
    fun setSkipped(value: Boolean) {
        if (skippedLiveData.value != value) {
            skippedLiveData.value = value
        }
    }

    /**
     * Because skipped starts false, the banner shows whenever permission is missing until the user
     * skips.
     */
    fun shouldShowInviteBanner() =
        !isPermissionGranted() && skippedLiveData.value == false

    fun triggerFriendship(userId: String) {
        friendshipTrigger.postValue(userId)
    }

    fun triggerSearch(userId: String) {
        inviteTrigger.postValue(userId)
    }

    fun hasSmsPermission() = permissionManager.isNotificationsEnabled

    fun isPermissionGranted() = permissionManager.isSoundEnabled

    /**
     * Company accounts only load phone contacts when permission is granted; they never post
     * loadTrigger or searchTrigger. Other accounts always post loadTrigger, then load phone
     * contacts and sync them only if the stored sync time is at least 12 hours old. For example,
     * 10 hours gives no sync, and 12 hours posts the loaded list to syncPhoneContacts.
     */
    fun loadContacts() {
        if (loadInProgress) {
            return
        }
        loadInProgress = true
        if (isCompanyAccount) {
            launch(AppDispatchers.io()) {
                if (isPermissionGranted()) {
                    syncRepository.loadPhoneContacts()
                }
                // Reset whether or not permission was granted, so the next call can run.
                loadInProgress = false
            }
            return
        }
        loadTrigger.postValue(Any())
        launch(AppDispatchers.io()) {
            if (isPermissionGranted()) {
                calendar.timeInMillis =
                    PreferenceKeys.ContactsSyncTime.get(sharedPreferences)
                val currentCalendar = Calendar.getInstance()
                val result = hoursBetween(calendar, currentCalendar)
                val sync = syncRepository.loadPhoneContacts()
                if (result >= 12) {
                    searchTrigger.postValue(sync)
                }
            }
            loadInProgress = false
        }
    }

    /**
     * A null list is ignored; a non-null list replaces the searchable items.
     */
    override fun onChanged(contacts: List<ContactItem>?) {
        contacts ?: return
        setSearchableItems(contacts)
        // A null query re-runs the search with no filter, so every merged update reaches
        // onResults.
        search(null)
    }

    fun selectContacts(select: Boolean) {
        selectedLiveData.postValue(select)
    }

    fun acceptInvitation(userId: String, invitationToken: String) {
        acceptInvitationTrigger.postValue(AcceptInvitationData(userId, invitationToken))
    }

    fun triggerReject(userId: String) {
        rejectInvitationTrigger.postValue(userId)
    }

    /**
     * Reflects the last posted sections, headers included; it is null, and so empty, before the
     * first build finishes.
     */
    fun isListEmpty(): Boolean {
        val list = resultsLiveDataList.value
        return list == null || list.isEmpty()
    }

    /**
     * Re-posting the same value still notifies observers, including the mediator, which forces a
     * full rebuild with the current selection.
     */
    fun refreshSelection() {
        selectedLiveData.postValue(selectedLiveData.value)
    }

    /**
     * Sections are built on IO and posted, so resultsLiveDataList updates after onResults returns.
     */
    override fun onResults(results: List<ContactItem>) {
        launch(AppDispatchers.io()) {
            val list = buildSections(results)
            resultsLiveData.postValue(list)
        }
    }

    /**
     * The source fields may still be null if the init coroutines have not assigned them yet; the
     * safe calls skip those.
     */
    override fun onCleared() {
        super.onCleared()
        userManager.removeObserver(this)
        mediator.removeObserver(this)
        notRegisteredSource?.removeObserver(notRegisteredObserver)
        contactsSource?.removeObserver(contactsObserver)
        registeredSource?.removeObserver(registeredObserver)
    }
}
