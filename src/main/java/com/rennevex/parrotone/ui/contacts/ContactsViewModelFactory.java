package com.rennevex.parrotone.ui.contacts;

import android.content.SharedPreferences;

import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BadgeRepository;
import com.rennevex.parrotone.repository.ContactsRepository;
import com.rennevex.parrotone.factory.dao.SyncRepository;

/**
 * Several field names do not match their types: userRepository holds FeatureFlags, analytics holds
 * BadgeRepository and database holds ContactDao.
 */
public final class ContactsViewModelFactory implements h.b.c<ContactsViewModel> {
    private final j.a.a<UserManager> repository;
    private final j.a.a<ContactsRepository> contactsUseCase;
    private final j.a.a<SyncRepository> syncUseCase;
    private final j.a.a<ContactDao> database;
    private final j.a.a<FeatureFlags> userRepository;
    private final j.a.a<SharedPreferences> preferences;
    private final j.a.a<BadgeRepository> analytics;

    public ContactsViewModelFactory(
        j.a.a<UserManager> repository,
        j.a.a<ContactsRepository> contactsUseCase,
        j.a.a<SyncRepository> syncUseCase,
        j.a.a<ContactDao> database,
        j.a.a<FeatureFlags> userRepository,
        j.a.a<SharedPreferences> preferences,
        j.a.a<BadgeRepository> analytics) {
        this.repository = repository;
        this.contactsUseCase = contactsUseCase;
        this.syncUseCase = syncUseCase;
        this.database = database;
        this.userRepository = userRepository;
        this.preferences = preferences;
        this.analytics = analytics;
    }

    /**
     * Parameter order here must match the constructor and the ContactsViewModel constructor, since
     * several arguments would be easy to swap.
     */
    public static ContactsViewModelFactory create(
        j.a.a<UserManager> repository,
        j.a.a<ContactsRepository> contactsUseCase,
        j.a.a<SyncRepository> syncUseCase,
        j.a.a<ContactDao> database,
        j.a.a<FeatureFlags> userRepository,
        j.a.a<SharedPreferences> preferences,
        j.a.a<BadgeRepository> analytics) {
        return new ContactsViewModelFactory(repository, contactsUseCase, syncUseCase, database, userRepository, preferences, analytics);
    }

    @Override
    public ContactsViewModel get() {
        // Resolves every provider on each call, in constructor order; a change to the
        // ContactsViewModel signature has to be mirrored here and in create.
        return new ContactsViewModel(
            repository.get(),
            contactsUseCase.get(),
            syncUseCase.get(),
            database.get(),
            userRepository.get(),
            preferences.get(),
            analytics.get());
    }
}
