/*
 * Dagger factory that keeps seven providers and, each time get runs, draws one value from each to
 * build a new ContactDetailsViewModel. Apart from those providers the factory holds no state, so
 * repeated get calls are independent of one another.
 */
package com.rennevex.parrotone.ui.contacts.details;

import android.content.SharedPreferences;

import com.rennevex.parrotone.database.dao.SearchUserDao;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BlockRepository;
import com.rennevex.parrotone.repository.ConversationParrotRepository;
import com.rennevex.parrotone.repository.SearchRepository;
import com.rennevex.parrotone.repository.UserRepository;

public final class ContactDetailsViewModelFactory implements dagger.internal.Factory<ContactDetailsViewModel> {
    /**
     * Providers are held rather than instances, so no dependency is resolved until get is called.
     */
    private final javax.inject.Provider<UserRepository> userRepository;
    private final javax.inject.Provider<ConversationParrotRepository> conversationParrotRepository;
    private final javax.inject.Provider<BlockRepository> blockRepository;
    private final javax.inject.Provider<UserManager> userManager;
    private final javax.inject.Provider<SearchRepository> searchRepository;
    private final javax.inject.Provider<SharedPreferences> sharedPreferences;
    private final javax.inject.Provider<SearchUserDao> searchUserDao;

    /**
     * Stores the providers only and calls none of them, so constructing the factory never triggers
     * creation of repositories, DAOs or preferences.
     */
    public ContactDetailsViewModelFactory(
        javax.inject.Provider<UserRepository> userRepository,
        javax.inject.Provider<ConversationParrotRepository> conversationParrotRepository,
        javax.inject.Provider<BlockRepository> blockRepository,
        javax.inject.Provider<UserManager> userManager,
        javax.inject.Provider<SearchRepository> searchRepository,
        javax.inject.Provider<SharedPreferences> sharedPreferences,
        javax.inject.Provider<SearchUserDao> searchUserDao) {
        this.userRepository = userRepository;
        this.conversationParrotRepository = conversationParrotRepository;
        this.blockRepository = blockRepository;
        this.userManager = userManager;
        this.searchRepository = searchRepository;
        this.sharedPreferences = sharedPreferences;
        this.searchUserDao = searchUserDao;
    }

    /**
     * Static entry that forwards all seven providers unchanged to the constructor, keeping the
     * same parameter order.
     */
    public static ContactDetailsViewModelFactory create(
        javax.inject.Provider<UserRepository> userRepository,
        javax.inject.Provider<ConversationParrotRepository> conversationParrotRepository,
        javax.inject.Provider<BlockRepository> blockRepository,
        javax.inject.Provider<UserManager> userManager,
        javax.inject.Provider<SearchRepository> searchRepository,
        javax.inject.Provider<SharedPreferences> sharedPreferences,
        javax.inject.Provider<SearchUserDao> searchUserDao) {
        return new ContactDetailsViewModelFactory(userRepository, conversationParrotRepository, blockRepository, userManager, searchRepository, sharedPreferences, searchUserDao);
    }

    @Override
    public ContactDetailsViewModel get() {
        // Calls each provider in field order and passes the results positionally; reordering the
        // arguments would mismatch the view model's constructor parameters, and provider scoping
        // decides whether two view models receive the same repository or DAO instances.
        return new ContactDetailsViewModel(
            userRepository.get(),
            conversationParrotRepository.get(),
            blockRepository.get(),
            userManager.get(),
            searchRepository.get(),
            sharedPreferences.get(),
            searchUserDao.get());
    }
}
