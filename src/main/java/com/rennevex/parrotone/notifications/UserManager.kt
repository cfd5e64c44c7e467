/*
 * Keeps the signed-in user as a JSON string in SharedPreferences, decodes it on every read, and
 * clears local state on logout. currentUser accepts two stored shapes: JSON with a "b" field is
 * read as MixedUser and mapped, and other JSON is read as User directly. Parse errors give null.
 * Observers are reached through a preference change listener that is registered with the first
 * observer and released when the list empties, so saveUser and logout notify them only through the
 * stored key changing. logout clears preferences and notifications, empties local tables on an IO
 * coroutine, and signs out of Firebase.
 */
package com.rennevex.parrotone.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import com.rennevex.parrotone.App
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.database.dao.ContactDao
import com.rennevex.parrotone.database.dao.ConversationParrotDao
import com.rennevex.parrotone.database.dao.NotificationCounterDaoBase
import com.rennevex.parrotone.fcm.DeleteFcmTokenService
import com.rennevex.parrotone.mapper.MixedUserMapper
import com.rennevex.parrotone.models.MixedUser
import com.rennevex.parrotone.models.RegisterState
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.factory.dao.SyncRepository
import com.rennevex.parrotone.text.BooleanPreferenceKey
import com.rennevex.parrotone.text.LongPreferenceKey
import com.rennevex.parrotone.text.preference.PreferenceHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class UserManager(
    private val app: App,
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    private val contactsDao: ContactDao,
    private val badgeDao: NotificationCounterDaoBase,
    private val syncRepository: SyncRepository,
    private val conversationParrotDao: ConversationParrotDao,
) : SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Ordered observer list with no synchronization; addObserver keeps it free of duplicates.
     */
    private val userObservers: MutableList<UserObserver> = ArrayList()
    /**
     * Tracks whether this object is registered as a preference listener, so register and
     * unregister each run only once.
     */
    private var isObserving = false
    /**
     * The Firebase instance is fetched lazily, on first use by isFullyRegistered or logout.
     */
    private val firebaseAuthLazy = lazy { FirebaseAuth.getInstance() }
    private val firebaseAuth: FirebaseAuth
        get() = firebaseAuthLazy.value

    val currentUser: User?
        @JvmName("currentUser") get() {
            // A missing key yields "", which is handled the same as no stored user.
            val userKey = sharedPreferences.getString(USER_KEY, "")
            try {
                if (!userKey.isNullOrEmpty()) {
                    // isMixedUserJson throws JSONException on malformed text, and the catch below
                    // turns that into null.
                    return if (isMixedUserJson(userKey)) {
                        parseUser(userKey)
                    } else {
                        gson.fromJson(userKey, User::class.java)
                    }
                }
            } catch (ex: Exception) {
                // a stored value that cannot be parsed counts as no user
            }
            return null
        }

    fun getCurrentUser(): User? = currentUser

    @Throws(JSONException::class)
    private fun isMixedUserJson(userKey: String): Boolean {
        val jsonObject = JSONObject(userKey)
        // The mere presence of field "b" selects the MixedUser format; its value is not inspected.
        return jsonObject.has("b")
    }

    private fun parseUser(userKey: String): User? {
        val mixedUser: MixedUser? = gson.fromJson(userKey, MixedUser::class.java)
        // A null result from Gson yields a null user instead of reaching the mapper.
        return mixedUser?.let { MixedUserMapper.map(it) }
    }

    fun isFullyRegistered(): Boolean {
        val user = currentUser
        return if (user != null) {
            // Needs both the stored state and a live Firebase session; a saved fully registered
            // user without a Firebase sign-in counts as not registered.
            user.registerState == RegisterState.FULL_REGISTERED && firebaseAuth.currentUser != null
        } else {
            false
        }
    }

    fun logout() {
        clearSession()
        val editor = sharedPreferences.edit()
        // Writing null removes the key, so once apply commits, observers are told the user is now
        // null.
        editor.putString(USER_KEY, null)
        LongPreferenceKey.set(sharedPreferences, 0L)
        BooleanPreferenceKey.set(sharedPreferences, false)
        editor.apply()
        // The tables are cleared in the background after logout returns, so they can briefly still
        // hold data after the Firebase sign-out below.
        GlobalScope.launch(AppDispatchers.io()) {
            contactsDao.clearAll()
            conversationParrotDao.deleteAll()
            badgeDao.clear()
            syncRepository.clear()
        }
        firebaseAuth.signOut()
    }

    fun addObserver(userObserver: UserObserver) {
        if (!userObservers.contains(userObserver)) {
            userObservers.add(userObserver)
        }
        if (!isObserving) {
            sharedPreferences.registerOnSharedPreferenceChangeListener(this)
            isObserving = true
        }
    }

    fun removeAllObservers() {
        userObservers.clear()
        if (isObserving) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
            isObserving = false
        }
    }

    fun removeObserver(userObserver: UserObserver) {
        if (userObservers.contains(userObserver)) {
            userObservers.remove(userObserver)
        }
        // The listener is released only when the last observer leaves; removing an unknown
        // observer from a non-empty list changes nothing.
        if (userObservers.isEmpty() && isObserving) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
            isObserving = false
        }
    }

    private fun clearSession() {
        PreferenceHelper.setPreference(sharedPreferences, null)
        DeleteFcmTokenService.start(app)
        val nm = app.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // Cancels every notification posted by this app.
        nm.cancelAll()
    }

    fun saveUser(user: User) {
        val editor = sharedPreferences.edit()
        // Observers learn of the new user only through the preference listener, after apply
        // commits the write.
        editor.putString(USER_KEY, gson.toJson(user))
        editor.apply()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, s: String?) {
        // Only changes to the user key notify observers. The user is read back from storage, so
        // observers receive null if the saved value cannot be parsed.
        if (USER_KEY == s) {
            val user = currentUser
            for (observer in userObservers) {
                observer.onUserChanged(user)
            }
        }
    }

    interface UserObserver {
        fun onUserChanged(user: User?)
    }

    companion object {
        private const val USER_KEY = "userKey"
    }
}
