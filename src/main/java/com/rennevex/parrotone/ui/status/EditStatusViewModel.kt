/*
 * Holds the edit-status screen's state: a list of the current user's past statuses read from the
 * local database at creation, and a Resource stream describing each save. saveStatus skips the
 * network when the text matches the user's stored status. Otherwise it posts Loading, calls the
 * API on the io dispatcher, and on success records the status locally before posting Success.
 */
package com.rennevex.parrotone.ui.status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.api.ErrorKind
import com.rennevex.parrotone.api.ErrorMapper
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.database.AppDatabase
import com.rennevex.parrotone.items.StatusListItem
import com.rennevex.parrotone.models.WallStatus
import com.rennevex.parrotone.models.entity.WallStatusEntity
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.Resource
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import java.io.IOException
import java.util.Date

class EditStatusViewModel(
    private val userManager: UserManager,
    private val appDatabase: AppDatabase,
    private val apiServices: ApiService
) : ScopedViewModel() {

    private val itemsLiveData = MutableLiveData<List<StatusListItem>>()
    fun getItems(): LiveData<List<StatusListItem>> = itemsLiveData

    private val statusLiveData = MutableLiveData<Resource<Any?>>()
    fun getStatusState(): LiveData<Resource<Any?>> = statusLiveData

    /**
     * Runs once from init; without a logged-in user's token nothing is posted and the list stays
     * empty. A status saved later is not added to this list.
     */
    private fun loadItems() = launch(AppDispatchers.io()) {
        val sessionToken = userManager.getCurrentUser()?.token
        if (sessionToken != null) {
            itemsLiveData.postValue(
                appDatabase.getNotificationDao()
                    .getByUserToken(sessionToken)
                    .map { StatusListItem(it) }
            )
        }
    }

    /**
     * Called on the io coroutine after a successful save; a status equal to the stored one adds no
     * row. The row is stamped with the current time in milliseconds, and the user's wallStatus is
     * updated and saved so the next saveStatus comparison sees it.
     */
    private fun cacheStatus(status: String) {
        val currentUser = userManager.getCurrentUser()
        currentUser?.let {
            if (it.wallStatus != status) {
                appDatabase.getNotificationDao().insert(
                    WallStatusEntity(Date().time, status, it.token)
                )
                userManager.getCurrentUser()?.let {
                    it.wallStatus = status
                    userManager.saveUser(it)
                }
            }
        }
    }

    private fun buildError(code: Int, errorBody: ResponseBody?): Resource.Error<Any?> {
        // Reading the body as a string consumes it; a null body gives the fallback message.
        val msg = errorBody?.string() ?: "Unknown error"
        return Resource.Error(ErrorMapper.fromStatus(code, msg), ErrorKind.Server, code)
    }

    fun saveStatus(status: String) {
        // With no current user the comparison is null against a string and fails, so the request
        // is still sent.
        if (userManager.getCurrentUser()?.wallStatus == status) {
            statusLiveData.postValue(Resource.Success(""))
            return
        }
        statusLiveData.postValue(Resource.Loading(null))
        launch(AppDispatchers.io()) {
            // Only IOException is caught here; a reply with a non-2xx code is not an exception and
            // is handled below.
            val response = try {
                apiServices.updateWallStatus(WallStatus(status)).await()
            } catch (e: IOException) {
                // A missing or dropped connection ends the save with an error.
                statusLiveData.postValue(Resource.Error(e, ErrorKind.Connection))
                return@launch
            }
            if (response.isSuccessful) {
                cacheStatus(status)
                statusLiveData.postValue(Resource.Success(response.body()))
            } else {
                statusLiveData.postValue(buildError(response.code(), response.errorBody()))
            }
        }
    }

    init {
        loadItems()
    }
}
