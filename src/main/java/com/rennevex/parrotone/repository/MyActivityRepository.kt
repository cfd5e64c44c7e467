/*
 * Loads the user's activity feed and two activity counts through anonymous ApiResourceLoaders on
 * GlobalScope. The feed loader sorts replies newest first and turns them into list items. Items
 * are stamped with one shared current time, and entries whose kind is unknown are dropped. Both
 * count loaders turn an optional user id into an "eq." filter and return how many records come
 * back.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.items.MyActivitiesListItem
import com.rennevex.parrotone.models.ManageMyActivitiesResponse
import com.rennevex.parrotone.models.dto.MyActivityDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import retrofit2.Response
import java.util.Date

class MyActivityRepository(
    private val apiServices: ApiService,
    private val connectivityManager: ConnectivityManager,
    private val tokenRefresher: TokenRefresher
) {

    /**
     * Returns the loader's LiveData; the type is inferred from ApiResourceLoader's result.
     */
    fun observeMyActivities() =
        object : ApiResourceLoader<List<MyActivitiesListItem>, List<MyActivityDto>>(
            connectivityManager,
            GlobalScope,
            tokenRefresher = tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<List<MyActivityDto>>> =
                apiServices.getUserActivities()

            override fun mapResponse(apiData: List<MyActivityDto>): List<MyActivitiesListItem> {
                // Captured once so every item in one reply is measured against the same now.
                val currentTime = Date().time
                // Items are sorted before mapping, so the output keeps newest-first order. A kind
                // with no matching ActivityType key yields null for that entry.
                val result = apiData
                    .sortedWith(ActivityCreatedAtComparator())
                    .map { data ->
                        val tmpKind =
                            MyActivitiesListItem.ActivityType.values().associateBy(
                                MyActivitiesListItem.ActivityType::key
                            )[data.kind]

                        tmpKind?.let { MyActivitiesListItem(data, currentTime, it) }
                    }.toMutableList()

                // Copies only non-null items. Example: three DTOs, one with an unknown kind, give
                // two items.
                return mutableListOf<MyActivitiesListItem>().apply {
                    result.forEach {
                        it?.let { this.add(it) }
                    }
                }
            }
        }.result

    /**
     * Calls deleteUserActivities with the filter and reports the size of the returned list.
     */
    fun observeActivityCount(userId: String?): LiveData<Resource<Int>> =
        object : ApiResourceLoader<Int, List<ManageMyActivitiesResponse>>(
            connectivityManager,
            GlobalScope,
            tokenRefresher = tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<List<ManageMyActivitiesResponse>>> {

                // Example: userId "42" becomes "eq.42", while null is passed on unchanged as the
                // id.
                val userIdFilter = if (userId != null) {
                    "eq.$userId"
                } else {
                    userId
                }

                return apiServices.deleteUserActivities(id = userIdFilter)
            }

            // The count is just the number of records returned, and zero if the list is empty.
            override fun mapResponse(apiData: List<ManageMyActivitiesResponse>): Int =
                apiData.size
        }.result

    /**
     * Same as observeActivityCount but calls manageMyActivitiesAsync.
     */
    fun observeFilteredActivityCount(userId: String?): LiveData<Resource<Int>> =
        object : ApiResourceLoader<Int, List<ManageMyActivitiesResponse>>(
            connectivityManager,
            GlobalScope,
            tokenRefresher = tokenRefresher
        ) {
            override fun createCall(scope: CoroutineScope): Deferred<Response<List<ManageMyActivitiesResponse>>> {

                val userIdFilter = if (userId != null) {
                    "eq.$userId"
                } else {
                    userId
                }

                return apiServices.manageMyActivitiesAsync(id = userIdFilter)
            }

            override fun mapResponse(apiData: List<ManageMyActivitiesResponse>): Int =
                apiData.size
        }.result

    // Orders activities newest first
    private class ActivityCreatedAtComparator<T>() : Comparator<T> {
        /**
         * Swapping the arguments reverses natural order. Example: createdAt 10 and 20 sort as 20
         * then 10.
         */
        override fun compare(o: T, o1: T): Int =
            compareValues((o1 as MyActivityDto).createdAt, (o as MyActivityDto).createdAt)
    }
}
