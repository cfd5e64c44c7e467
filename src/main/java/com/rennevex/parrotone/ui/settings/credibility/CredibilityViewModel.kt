/*
 * Turns the current user's linked sign-in providers into rows of credibility methods for a
 * settings list. The view model registers itself with the user manager and rebuilds the rows on
 * every user change. It publishes them through LiveData and unregisters when it is cleared.
 */
package com.rennevex.parrotone.ui.settings.credibility

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rennevex.parrotone.base.AuthProvider
import com.rennevex.parrotone.base.CredibilityViewModel as BaseViewModel
import com.rennevex.parrotone.items.AbstractListItem
import com.rennevex.parrotone.items.IncreaseCredibilityMethod
import com.rennevex.parrotone.items.IncreaseCredibilityMethod.CredibilityMethodType
import com.rennevex.parrotone.items.IncreaseCredibilitySection
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.notifications.UserManager
import com.hachi.parrotone.R
import javax.inject.Inject

class CredibilityViewModel @Inject constructor(private val userManager: UserManager): BaseViewModel(userManager), UserManager.UserObserver {
    private val items = MutableLiveData<List<AbstractListItem>>()

    init {
        userManager.addObserver(this)
        // Registering comes before the first build, so the list is filled at once from the current
        // user rather than waiting for a change.
        onUserChanged(userManager.currentUser)
    }

    fun getItems(): LiveData<List<AbstractListItem>> {
        return items
    }

    // Connected methods come first, each group under its own header
    private fun buildItems(currentUser: User): MutableList<AbstractListItem> {
        // Within each group the order is always Facebook, Google, Phone, Email. For example,
        // providers Google and Password give the connected header, Google, Email, then the
        // not-connected header, Facebook, Phone.
        val connected = ArrayList<IncreaseCredibilityMethod>()
        val notConnected = ArrayList<IncreaseCredibilityMethod>()

        val facebook = IncreaseCredibilityMethod(CredibilityMethodType.Facebook,
                currentUser.providers.contains(AuthProvider.FacebookProvider.name))
        val google = IncreaseCredibilityMethod(CredibilityMethodType.Google,
                currentUser.providers.contains(AuthProvider.GoogleProvider.name))
        val phone = IncreaseCredibilityMethod(CredibilityMethodType.Phone,
                currentUser.providers.contains(AuthProvider.PhoneProvider.name))
        // Email counts as connected when the password provider is linked.
        val email = IncreaseCredibilityMethod(CredibilityMethodType.Email,
                currentUser.providers.contains(AuthProvider.PasswordProvider.name))

        if (facebook.isConnected) {
            connected.add(facebook)
        } else {
            notConnected.add(facebook)
        }

        if (google.isConnected) {
            connected.add(google)
        } else {
            notConnected.add(google)
        }

        if (phone.isConnected) {
            connected.add(phone)
        } else {
            notConnected.add(phone)
        }

        if (email.isConnected) {
            connected.add(email)
        } else {
            notConnected.add(email)
        }

        val items = ArrayList<AbstractListItem>()

        // A header is added only when its group has entries, so a user with every method linked,
        // or none, sees a single section.
        if (!connected.isEmpty()) {
            items.add(IncreaseCredibilitySection(R.string.logged_via_label))
            items.addAll(connected)
        }
        if (!notConnected.isEmpty()) {
            items.add(IncreaseCredibilitySection(R.string.login_via_label))
            items.addAll(notConnected)
        }

        return items
    }

    override fun onUserChanged(user: User?) {
        if (user == null) {
            // A null user clears the list. postValue hands the value to the main thread, so
            // observers get only the last of several quick posts.
            items.postValue(ArrayList())
        } else {
            items.postValue(buildItems(user))
        }
    }

    /**
     * Unregistering here stops user changes from reaching a cleared view model.
     */
    override fun onCleared() {
        userManager.removeObserver(this)
        super.onCleared()
    }
}
