/*
 * Runs paged user searches against the server and caches the returned users in a local database.
 * Each search builds an ApiResourceLoader whose createCall compares the query and current settings
 * with the previous request. If either differs, it resets the page counter and clears the cached
 * users before requesting the next page. mapResponse reports emptiness, then returns whether this
 * was a fresh search and whether the DAO already holds every returned user, and saves the page in
 * the background. The fields carry state between calls on the same instance.
 */
package com.rennevex.parrotone.repository

import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.database.dao.SearchUserDao
import com.rennevex.parrotone.mapper.SearchUserAvatarMapper
import com.rennevex.parrotone.mapper.SearchUserGeolocationMapper
import com.rennevex.parrotone.mapper.SearchUserMapper
import com.rennevex.parrotone.models.SearchSettings
import com.rennevex.parrotone.models.SearchTwoBody
import com.rennevex.parrotone.models.SearchUserResponseItem
import com.rennevex.parrotone.notifications.SearchSettingsStore
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Response

class SearchRepository(
    private val apiServices: ApiService,
    private val connectivityManager: ConnectivityManager,
    private val tokenRefresher: TokenRefresher,
    private val searchUsersDao: SearchUserDao,
    private val searchSettingsManager: SearchSettingsStore,
) {
    /**
     * The settings of the previous request, compared with the current ones to detect a new search.
     */
    private var searchSettings: SearchSettings? = null
    private var refreshed: Boolean = false
    private var lastQuery: String = ""
    /**
     * Page number of the last request; it is incremented before each request.
     */
    private val requestCounter = AtomicInteger(0)

    fun search(
        query: String,
        onRefresh: ((Boolean) -> Unit)? = null,
        onResultEmpty: ((resultIsEmpty: Boolean) -> Unit)? = null
    ): LiveData<Resource<Pair<Boolean, Boolean>>> {
        return object :
            ApiResourceLoader<Pair<Boolean, Boolean>, List<SearchUserResponseItem>>(connectivityManager, GlobalScope, tokenRefresher) {

            // Roll back the page counter, never going below zero
            override fun onFetchFailed(throwable: Throwable) {
                // Undoes the increment made for the failed request. If page 3 fails, the counter
                // returns to 2, so the next call asks for page 3 again.
                requestCounter.set((requestCounter.get() - 1).let { if (it < 0) 0 else it })
            }

            override fun createCall(scope: CoroutineScope): Deferred<Response<List<SearchUserResponseItem>>> {
                val searchSettings = searchSettingsManager.searchSettings
                val coordinate = searchSettingsManager.location
                // refresh is false only when both the query and the settings equal those of the
                // previous call.
                updateSearchState(
                    refresh = !(lastQuery == query && this@SearchRepository.searchSettings == searchSettings),
                    query,
                    searchSettings,
                    onRefresh
                )
                // After a reset, the first request sends page 1, then 2, and so on.
                return apiServices.searchUsers(
                    SearchTwoBody(query, searchSettings, coordinate, requestCounter.incrementAndGet())
                )
            }

            override fun mapResponse(apiData: List<SearchUserResponseItem>): Pair<Boolean, Boolean> {
                onResultEmpty?.let { it(apiData.isEmpty()) }
                // The DAO check runs before the save is launched, so it sees the database without
                // this page.
                return refreshed to findUnseenUsers(apiData).also {
                    saveSearchUsersToDb(apiData)
                }
            }
        }.result
    }

    private fun updateSearchState(
        refresh: Boolean,
        query: String,
        searchSettings: SearchSettings,
        onRefresh: ((Boolean) -> Unit)?
    ) {
        onRefresh?.also { it(refresh) }
        if (refresh) {
            // Resetting to 0 makes the next incrementAndGet send page 1; the old results are
            // deleted.
            requestCounter.set(0)
            searchUsersDao.deleteAll()
        }
        refreshed = refresh
        lastQuery = query
        this@SearchRepository.searchSettings = searchSettings
    }

    private fun findUnseenUsers(list: List<SearchUserResponseItem>): Boolean {
        // Items without a userId are checked under a blank id.
        val userIds = list.map { it.userId ?: "" }
        return searchUsersDao.isAllAlreadyInDb(userIds)
    }

    private fun saveSearchUsersToDb(list: List<SearchUserResponseItem>) {
        // The save is not awaited, so mapResponse returns before the entities are written.
        GlobalScope.launch(AppDispatchers.background()) {
            val searchUserEntities = list.map {
                SearchUserMapper.map(it)
            }
            // The geolocation and avatar mappers may yield null, and those items are skipped, but
            // every item gets a user entity.
            val geolocationEntities = list.mapNotNull {
                SearchUserGeolocationMapper.map(it)
            }
            val avatarEntities = list.mapNotNull {
                SearchUserAvatarMapper.map(it)
            }
            searchUsersDao.upsert(searchUserEntities, geolocationEntities, avatarEntities)
        }
    }
}
