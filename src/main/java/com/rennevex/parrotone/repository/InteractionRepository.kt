/*
 * Serves like and observe data for people the user interacts with. Each public method builds a
 * one-off ApiResourceLoader on GlobalScope with the shared connectivity manager and token
 * refresher, and returns its result LiveData. Each loader supplies two hooks: createCall picks the
 * API request, and mapResponse turns the raw reply into UI data. The two list loaders drop entries
 * without a userName, map the rest to items and sort them by username ignoring case. The two
 * toggle loaders send a UserId and report the item they were given back with the outcome.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.api.FilterOperator
import com.rennevex.parrotone.items.BaseListItem
import com.rennevex.parrotone.items.LikeInteractionItem
import com.rennevex.parrotone.items.ObservationInteractionItem
import com.rennevex.parrotone.mapper.LikeMapper
import com.rennevex.parrotone.mapper.ObservationItemMapper
import com.rennevex.parrotone.models.ObservationOrLike
import com.rennevex.parrotone.models.ObservationResponse
import com.rennevex.parrotone.models.ProfileLikersKind
import com.rennevex.parrotone.models.UserId
import com.rennevex.parrotone.ui.contacts.details.ObservedStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import retrofit2.Response

class InteractionRepository(
    private val apiServices: ApiService,
    private val connectivityManager: ConnectivityManager,
    private val tokenRefresher: TokenRefresher
) {

    /**
     * Fetches likers of the given kind, wrapping likesType.value in ProfileLikersKind for the
     * request.
     */
    fun observeLikes(likesType: LikeKind): LiveData<Resource<List<BaseListItem>>> =
        object : ApiResourceLoader<List<BaseListItem>, List<ObservationOrLike>>(
            connectivityManager,
            GlobalScope,
            tokenRefresher = tokenRefresher
        ) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<List<ObservationOrLike>>> {
                return apiServices.getProfileLikers(ProfileLikersKind(likesType.value))
            }

            // Filtering before mapping keeps null userNames away from LikeMapper. The comparator
            // casts every item to LikeInteractionItem, so fromLike must produce that type.
            // Example: "bob", "Alice", "carl" sort to Alice, bob, carl.
            override fun mapResponse(apiData: List<ObservationOrLike>): List<BaseListItem> =
                apiData
                    .filter { it.userName != null }
                    .map { LikeMapper.fromLike(it, likesType) }
                    .sortedWith(LikeItemComparator(String.CASE_INSENSITIVE_ORDER))

        }.result

    fun observeObservations(observationsType: ObserverType): LiveData<Resource<List<BaseListItem>>> =
        object : ApiResourceLoader<List<BaseListItem>, List<ObservationOrLike>>(
            connectivityManager,
            GlobalScope,
            tokenRefresher = tokenRefresher
        ) {

            override fun createCall(scope: CoroutineScope): Deferred<Response<List<ObservationOrLike>>> {
                // The observer type value is wrapped by FilterOperator.Equals.formatText before
                // being passed as the request's filter.
                return apiServices.getObservedUsers(
                    FilterOperator.Equals.formatText(observationsType.value)
                )
            }

            // Same shape as the likes mapping, but the comparator casts to
            // ObservationInteractionItem, so toInteractionItem must return that type.
            override fun mapResponse(apiData: List<ObservationOrLike>): List<BaseListItem> =
                apiData
                    .filter { it.userName != null }
                    .map { ObservationItemMapper.toInteractionItem(it, observationsType) }
                    .sortedWith(ObservationItemComparator(String.CASE_INSENSITIVE_ORDER))

        }.result


    /**
     * Toggles a like on the given user. The response body is typed Any and ignored, and success
     * just echoes the passed item inside a wrapper.
     */
    fun observeLikeInteraction(likeInteractionItem: LikeInteractionItem?): LiveData<Resource<LikeInteractionItemWrapper>> =
        object : ApiResourceLoader<LikeInteractionItemWrapper, Any>(
            connectivityManager,
            GlobalScope,
            tokenRefresher = tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<Any>> {
                // A null item falls back to an empty id rather than skipping the call.
                val userId = likeInteractionItem?.userId ?: ""

                return apiServices.toggleLike(UserId(userId))
            }

            override fun mapResponse(apiData: Any): LikeInteractionItemWrapper =
                LikeInteractionItemWrapper(likeInteractionItem)
        }.result

    /**
     * Toggles observing the contact and yields the passed contact paired with the status the
     * server reports.
     */
    fun observeContactStatus(contact: ObservationInteractionItem?) =
        object : ApiResourceLoader<Pair<ObservationInteractionItem?, ObservedStatus>, ObservationResponse>(
            connectivityManager,
            GlobalScope,
            tokenRefresher = tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<ObservationResponse>> {
                val userId = contact?.userId ?: ""

                return apiServices.toggleUserObserve(UserId(userId))
            }

            // Rebuilds a map from each ObservedStatus value to its constant on every call. A
            // status matching no value maps to NotObserved.
            override fun mapResponse(apiData: ObservationResponse): Pair<ObservationInteractionItem?, ObservedStatus> =
                Pair(
                    contact,
                    ObservedStatus.values().associateBy(
                        ObservedStatus::getValue
                    )[apiData.status] ?: ObservedStatus.NotObserved
                )
        }.result

    /**
     * Generic in T but casts both arguments to LikeInteractionItem, then compares their usernames
     * with the supplied string comparator.
     */
    private class LikeItemComparator<T>(private val comparator: Comparator<in String>) :
        Comparator<T> {
        override fun compare(o: T, o1: T) =
            comparator.compare(
                (o as LikeInteractionItem).username,
                (o1 as LikeInteractionItem).username
            )
    }

    /**
     * Same as LikeItemComparator, but for ObservationInteractionItem usernames.
     */
    private class ObservationItemComparator<T>(private val comparator: Comparator<in String>) :
        Comparator<T> {
        override fun compare(o: T, o1: T) =
            comparator.compare(
                (o as ObservationInteractionItem).username,
                (o1 as ObservationInteractionItem).username
            )
    }

    /**
     * Lets the toggle result carry a possibly null item.
     */
    data class LikeInteractionItemWrapper(
        val likeInteractionItem: LikeInteractionItem?
    )
}
