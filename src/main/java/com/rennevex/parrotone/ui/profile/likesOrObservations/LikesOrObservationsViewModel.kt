/*
 * Holds the data for both interaction tabs. It loads them from the repository according to
 * listType and also takes likes and observations that the user makes. Each list has a refresh
 * trigger; posting to it makes switchMap build a fresh mediator over a new repository query, which
 * drops the previous one. Successful loads are also copied into plain list LiveData that the
 * fragments read. Local additions edit the "my" list directly. Like and observation actions are
 * posted to their own triggers and switched to repository calls whose results the activity watches
 * for errors.
 */
package com.rennevex.parrotone.ui.profile.likesOrObservations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.items.BaseListItem
import com.rennevex.parrotone.items.LikeInteractionItem
import com.rennevex.parrotone.items.ObservationInteractionItem
import com.rennevex.parrotone.mapper.LikeMapper
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.InteractionRepository
import com.rennevex.parrotone.repository.LikeKind
import com.rennevex.parrotone.repository.ObserverType
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.contacts.details.ObservedStatus
import com.rennevex.parrotone.ui.profile.likesOrObservations.interactions.UserListSource

class LikesOrObservationsViewModel constructor(
    private val likesObservationsRepository: InteractionRepository,
    userManager: UserManager
) : ScopedViewModel() {

    /**
     * The trigger's value has no meaning; each posted Any just re-runs the switchMap.
     */
    private val usersRefreshTrigger = MutableLiveData<Any>()
    private val myRefreshTrigger = MutableLiveData<Any>()
    private val observationAction = MutableLiveData<ObservationInteractionItem>()
    private val likeAction = MutableLiveData<LikeInteractionItem>()
    private val usersInteractionsList = MutableLiveData<List<BaseListItem>>()
    private val myInteractionsList = MutableLiveData<List<BaseListItem>>()

    /**
     * Reads listType at call time, so the query follows whatever type the activity set before the
     * trigger fired.
     */
    private fun loadMyInteractions(): LiveData<Resource<List<BaseListItem>>> = when (listType) {
        LikesOrObservationsType.Likes -> likesObservationsRepository.observeLikes(LikeKind.MyLiking)
        LikesOrObservationsType.Observations -> likesObservationsRepository.observeObservations(ObserverType.MyObservation)
    }

    private fun loadUsersInteractions(): LiveData<Resource<List<BaseListItem>>> = when (listType) {
        LikesOrObservationsType.Likes -> likesObservationsRepository.observeLikes(LikeKind.MyLiker)
        LikesOrObservationsType.Observations -> likesObservationsRepository.observeObservations(ObserverType.MyObserver)
    }

    /**
     * Each refresh creates a new mediator, so the previous repository source stops being observed.
     */
    val usersInteractionsResult: LiveData<Resource<List<BaseListItem>>> = Transformations.switchMap(usersRefreshTrigger) {
        MediatorLiveData<Resource<List<BaseListItem>>>().also { mediator ->
            val source = loadUsersInteractions()
            mediator.addSource(source) {
                // Only successful data replaces the list, so a failed reload keeps showing the
                // last loaded items.
                if (it is Resource.Success) {
                    usersInteractionsList.postValue(it.data)
                }
                // Every state, including loading and error, is passed on so the activity can react
                // to failures.
                mediator.value = it
            }
        }
    }

    val myInteractionsResult: LiveData<Resource<List<BaseListItem>>> = Transformations.switchMap(myRefreshTrigger) {
        MediatorLiveData<Resource<List<BaseListItem>>>().also { mediator ->
            val source = loadMyInteractions()
            mediator.addSource(source) {
                if (it is Resource.Success) {
                    myInteractionsList.postValue(it.data)
                }
                mediator.value = it
            }
        }
    }

    /**
     * Each posted observation item starts a new status request; the result pairs the item with its
     * new observed status.
     */
    val observationResult: LiveData<Resource<Pair<ObservationInteractionItem?, ObservedStatus>>> =
        Transformations.switchMap(observationAction) {
            likesObservationsRepository.observeContactStatus(it)
        }

    val likeResult: LiveData<Resource<InteractionRepository.LikeInteractionItemWrapper>> =
        Transformations.switchMap(likeAction) {
            likesObservationsRepository.observeLikeInteraction(it)
        }

    /**
     * Evaluated once at construction; a missing current user counts as not premium.
     */
    val isPremium = userManager.getCurrentUser()?.isPremium ?: false

    val usersInteractions: LiveData<List<BaseListItem>>
        get() = usersInteractionsList

    val myInteractions: LiveData<List<BaseListItem>>
        get() = myInteractionsList

    /**
     * Defaults to Observations until the activity sets it from the intent.
     */
    var listType: LikesOrObservationsType = LikesOrObservationsType.Observations

    /**
     * Replaces or adds one like in the "my" list while keeping it sorted by username,
     * case-insensitively.
     */
    private fun addLikeItem(newLikeInteractionItem: LikeInteractionItem, fromInteractionType: UserListSource) {
        // Only like items are kept, and any entry with the same itemId is removed first, so a
        // repeated like appears once rather than twice.
        val list = myInteractionsList.value?.filterIsInstance<LikeInteractionItem>()?.filter {
            it.itemId != newLikeInteractionItem.itemId
        }?.toMutableList()?.apply {
            add(LikeMapper.withInteractionTypes(newLikeInteractionItem, fromInteractionType, UserListSource.My))
            sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.username })
        } ?: mutableListOf(newLikeInteractionItem)
        myInteractionsList.postValue(list)
    }

    /**
     * Works like addLikeItem, but adds the observation item as given, with no mapping.
     */
    private fun addObservationItem(newObservationInteractionItem: ObservationInteractionItem) {
        val list = myInteractionsList.value?.filterIsInstance<ObservationInteractionItem>()?.filter {
            it.itemId != newObservationInteractionItem.itemId
        }?.toMutableList()?.apply {
            add(newObservationInteractionItem)
            sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.username })
        } ?: mutableListOf(newObservationInteractionItem)
        myInteractionsList.postValue(list)
    }

    /**
     * Item types other than likes and observations are ignored.
     */
    fun addInteraction(newInteractionItem: BaseListItem, fromInteractionType: UserListSource) {
        when (newInteractionItem) {
            is LikeInteractionItem -> addLikeItem(newInteractionItem, fromInteractionType)
            is ObservationInteractionItem -> addObservationItem(newInteractionItem)
        }
    }

    /**
     * postValue can be called from any thread; the reload starts once the value reaches the main
     * thread.
     */
    fun refreshUsersInteractions() {
        usersRefreshTrigger.postValue(Any())
    }

    fun refreshMyInteractions() {
        myRefreshTrigger.postValue(Any())
    }

    /**
     * Both action methods only post to their triggers; the repository call happens in the matching
     * switchMap.
     */
    fun postLike(likeInteractionItem: LikeInteractionItem) {
        likeAction.postValue(likeInteractionItem)
    }

    fun postObservation(observationInteractionItem: ObservationInteractionItem) {
        observationAction.postValue(observationInteractionItem)
    }
}
