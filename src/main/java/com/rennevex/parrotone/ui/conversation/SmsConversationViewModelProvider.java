/*
 * Builds SmsConversationViewModel instances for Dagger from eleven injected providers. These cover
 * user and word stores, message and conversation DAOs, the archive, mark-read and send use cases,
 * a SessionStore and SharedPreferences. The constructor and the static create method only store
 * the providers, and nothing is resolved until get is called. Each get call asks every provider
 * for its object and passes the results, in constructor order, to a new ViewModel, so two calls
 * yield two separate ViewModels.
 */
package com.rennevex.parrotone.ui.conversation;

import android.content.SharedPreferences;

import com.rennevex.parrotone.database.dao.ConversationDao;
import com.rennevex.parrotone.database.dao.MessageDao;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.notifications.UserWordStore;
import com.rennevex.parrotone.notifications.WordLoader;
import com.rennevex.parrotone.managers.thread.SessionStore;
import com.rennevex.parrotone.usecase.MarkReadTask;
import com.rennevex.parrotone.usecase.SendSmsUseCase;
import com.rennevex.parrotone.usecase.ThreadArchiveUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SmsConversationViewModelProvider implements Factory<SmsConversationViewModel> {
    /**
     * Providers are kept unresolved, so building this factory obtains no dependency, and each one
     * is requested again from its provider at every get call.
     */
    private final Provider<UserManager> dataRepository;
    private final Provider<MessageDao> contactRepository;
    private final Provider<ThreadArchiveUseCase> settingsSource;
    private final Provider<MarkReadTask> preferencesStore;
    private final Provider<SendSmsUseCase> messageSender;
    private final Provider<ConversationDao> messageDao;
    /**
     * The SMS conversation DAO of the factory.dao package, kept apart from the database ConversationDao
     * by its full name.
     */
    private final Provider<com.rennevex.parrotone.factory.dao.SmsConversationDao> mediaHelper;
    private final Provider<SessionStore> imageLoader;
    private final Provider<WordLoader> contactLookup;
    private final Provider<SharedPreferences> sharedPreferences;
    private final Provider<UserWordStore> viewModelFactory;

    /**
     * Stores the providers exactly as given with no null check, so a null provider surfaces only
     * as a NullPointerException once get runs.
     */
    public SmsConversationViewModelProvider(Provider<UserManager> dataRepositoryProvider, Provider<MessageDao> contactRepositoryProvider, Provider<ThreadArchiveUseCase> settingsSourceProvider, Provider<MarkReadTask> preferencesStoreProvider, Provider<SendSmsUseCase> messageSenderProvider, Provider<ConversationDao> messageDaoProvider, Provider<com.rennevex.parrotone.factory.dao.SmsConversationDao> mediaHelperProvider, Provider<SessionStore> imageLoaderProvider, Provider<WordLoader> contactLookupProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<UserWordStore> viewModelFactoryProvider) {
        this.dataRepository = dataRepositoryProvider;
        this.contactRepository = contactRepositoryProvider;
        this.settingsSource = settingsSourceProvider;
        this.preferencesStore = preferencesStoreProvider;
        this.messageSender = messageSenderProvider;
        this.messageDao = messageDaoProvider;
        this.mediaHelper = mediaHelperProvider;
        this.imageLoader = imageLoaderProvider;
        this.contactLookup = contactLookupProvider;
        this.sharedPreferences = sharedPreferencesProvider;
        this.viewModelFactory = viewModelFactoryProvider;
    }

    /**
     * Equivalent to calling the constructor: it returns a new factory on every call rather than a
     * shared one.
     */
    public static SmsConversationViewModelProvider create(Provider<UserManager> dataRepositoryProvider, Provider<MessageDao> contactRepositoryProvider, Provider<ThreadArchiveUseCase> settingsSourceProvider, Provider<MarkReadTask> preferencesStoreProvider, Provider<SendSmsUseCase> messageSenderProvider, Provider<ConversationDao> messageDaoProvider, Provider<com.rennevex.parrotone.factory.dao.SmsConversationDao> mediaHelperProvider, Provider<SessionStore> imageLoaderProvider, Provider<WordLoader> contactLookupProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<UserWordStore> viewModelFactoryProvider) {
        return new SmsConversationViewModelProvider(dataRepositoryProvider, contactRepositoryProvider, settingsSourceProvider, preferencesStoreProvider, messageSenderProvider, messageDaoProvider, mediaHelperProvider, imageLoaderProvider, contactLookupProvider, sharedPreferencesProvider, viewModelFactoryProvider);
    }

    @Override
    public SmsConversationViewModel get() {
        // Arguments are evaluated left to right, so dataRepository is resolved first and
        // viewModelFactory last. Their order must match the ViewModel constructor's parameters,
        // and an exception from any provider stops the ViewModel from being built.
        return new SmsConversationViewModel(this.dataRepository.get(), this.contactRepository.get(), this.settingsSource.get(), this.preferencesStore.get(), this.messageSender.get(), this.messageDao.get(), this.mediaHelper.get(), this.imageLoader.get(), this.contactLookup.get(), this.sharedPreferences.get(), this.viewModelFactory.get());
    }
}
