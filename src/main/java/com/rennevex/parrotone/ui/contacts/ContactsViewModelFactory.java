/*
 * Dagger factory for ContactsFragmentViewModel that stores seven providers and, on each get call,
 * pulls one instance from every provider and hands all seven to a new view model. It holds no
 * state beyond those providers, so one factory can serve any number of requests.
 */
package com.rennevex.parrotone.ui.contacts;

import android.content.SharedPreferences;

import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BadgeRepository;
import com.rennevex.parrotone.repository.ContactsRepository;
import com.rennevex.parrotone.factory.dao.SyncRepository;

public final class ContactsViewModelFactory implements dagger.internal.Factory<ContactsFragmentViewModel> {
    /**
     * Supplies UserManager; several field names here do not describe the types they hold.
     */
    private final javax.inject.Provider<UserManager> repository;
    private final javax.inject.Provider<ContactsRepository> contactsUseCase;
    private final javax.inject.Provider<SyncRepository> syncUseCase;
    private final javax.inject.Provider<ContactDao> database;
    /**
     * Supplies FeatureFlags, not a user repository.
     */
    private final javax.inject.Provider<FeatureFlags> userRepository;
    private final javax.inject.Provider<SharedPreferences> preferences;
    /**
     * Supplies BadgeRepository, not an analytics object.
     */
    private final javax.inject.Provider<BadgeRepository> analytics;

    public ContactsViewModelFactory(
        javax.inject.Provider<UserManager> repository,
        javax.inject.Provider<ContactsRepository> contactsUseCase,
        javax.inject.Provider<SyncRepository> syncUseCase,
        javax.inject.Provider<ContactDao> database,
        javax.inject.Provider<FeatureFlags> userRepository,
        javax.inject.Provider<SharedPreferences> preferences,
        javax.inject.Provider<BadgeRepository> analytics) {
        this.repository = repository;
        this.contactsUseCase = contactsUseCase;
        this.syncUseCase = syncUseCase;
        this.database = database;
        this.userRepository = userRepository;
        this.preferences = preferences;
        this.analytics = analytics;
    }

    /**
     * Static creation path that forwards the seven providers unchanged and in the same order to
     * the constructor.
     */
    public static ContactsViewModelFactory create(
        javax.inject.Provider<UserManager> repository,
        javax.inject.Provider<ContactsRepository> contactsUseCase,
        javax.inject.Provider<SyncRepository> syncUseCase,
        javax.inject.Provider<ContactDao> database,
        javax.inject.Provider<FeatureFlags> userRepository,
        javax.inject.Provider<SharedPreferences> preferences,
        javax.inject.Provider<BadgeRepository> analytics) {
        return new ContactsViewModelFactory(repository, contactsUseCase, syncUseCase, database, userRepository, preferences, analytics);
    }

    @Override
    public ContactsFragmentViewModel get() {
        // Each get call asks every provider again, so whether successive view models share
        // dependencies depends on how those providers are scoped; the argument order must stay in
        // step with the view model's constructor.
        return new ContactsFragmentViewModel(
            repository.get(),
            contactsUseCase.get(),
            syncUseCase.get(),
            database.get(),
            userRepository.get(),
            preferences.get(),
            analytics.get());
    }
}
