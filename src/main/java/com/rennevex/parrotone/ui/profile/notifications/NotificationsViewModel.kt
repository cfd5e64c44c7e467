/*
 * Turns the activity's requests into repository calls through three trigger LiveData fields, each
 * mapped with switchMap. Setting a trigger makes switchMap call the repository again, and it drops
 * the LiveData from the previous call. The activity observes the three public read-only streams.
 * Triggers are set with setValue, so these methods must be called on the main thread.
 */
package com.rennevex.parrotone.ui.profile.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.items.NotificationListItem
import com.rennevex.parrotone.repository.NotificationsRepository
import com.rennevex.parrotone.repository.Resource

class NotificationsViewModel(private val repository: NotificationsRepository) : ScopedViewModel() {

    /**
     * Holds only a fresh object per refresh; its value is never read.
     */
    private val refreshTrigger = MutableLiveData<Any>()
    private val readIdTrigger = MutableLiveData<String>()
    private val deleteIdTrigger = MutableLiveData<String>()
    private val notificationsLiveData: LiveData<Resource<List<NotificationListItem>>> =
        Transformations.switchMap(refreshTrigger) {
            repository.getNotifications()
        }
    private val readResultLiveData: LiveData<Resource<Int>> =
        Transformations.switchMap(readIdTrigger) {
            repository.getConversationNotificationCount(it)
        }
    private val deleteResultLiveData: LiveData<Resource<Int>> =
        Transformations.switchMap(deleteIdTrigger) {
            repository.getNotificationCount(it)
        }

    fun refresh() {
        // Each call sets a value, so switchMap asks getNotifications for a new source every time.
        refreshTrigger.value = Any()
    }

    val deleteResult: LiveData<Resource<Int>>
        get() = deleteResultLiveData

    val notifications: LiveData<Resource<List<NotificationListItem>>>
        get() = notificationsLiveData

    val readResult: LiveData<Resource<Int>>
        get() = readResultLiveData

    fun stopUpdates() {
        // Calls the repository with a null id and ignores the LiveData it returns; nothing here
        // observes it.
        repository.getConversationNotificationCount(null)
    }

    fun deleteNotification(notificationId: String) {
        deleteIdTrigger.value = notificationId
    }

    fun readNotification(notificationId: String? = null) {
        // Null means read all. For null the first line sets null and the second check finds no
        // change. For an id equal to the last one, for example "a" then "a", nothing is set, so no
        // second repository call is made until a different id or null comes in.
        if (notificationId == null) readIdTrigger.value = null
        if (readIdTrigger.value != notificationId) readIdTrigger.value = notificationId
    }
}
