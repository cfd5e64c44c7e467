/*
 * Builds ConversationViewModel objects for Dagger from ten providers, one for each constructor
 * argument, including an Android Context and SharedPreferences. Construction only stores the
 * providers. On each call, get() resolves every one of them and passes the results to a new view
 * model, so the view model receives whatever instances the providers are bound to return.
 */
package com.rennevex.parrotone.ui.parrotConversation;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevex.parrotone.notifications.SoundManager;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.notifications.UserWordStore;
import com.rennevex.parrotone.notifications.WordLoader;
import com.rennevex.parrotone.managers.thread.SessionStore;
import com.rennevex.parrotone.repository.BadgeRepository;
import com.rennevex.parrotone.repository.ConversationParrotRepository;
import com.rennevex.parrotone.repository.ImageUploader;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ParrotConversationPresenterFactory implements Factory<ConversationViewModel> {

    /**
     * The declared Provider types, not the field names, say what each field supplies;
     * dialogManager, for example, yields a SessionStore and configProvider a WordLoader.
     */
    private final Provider<ConversationParrotRepository> chatService;
    private final Provider<SessionStore> dialogManager;
    private final Provider<ImageUploader> mediaUploader;
    private final Provider<SoundManager> appSettings;
    private final Provider<BadgeRepository> appExecutors;
    private final Provider<Context> context;
    private final Provider<SharedPreferences> sharedPreferences;
    private final Provider<UserManager> sessionStore;
    private final Provider<WordLoader> configProvider;
    private final Provider<UserWordStore> resourceProvider;

    /**
     * Keeps the ten providers unresolved and unchecked, so a null provider surfaces only as a
     * NullPointerException inside get().
     */
    public ParrotConversationPresenterFactory(Provider<ConversationParrotRepository> chatService, Provider<SessionStore> dialogManager, Provider<ImageUploader> mediaUploader,
                                            Provider<SoundManager> appSettings, Provider<BadgeRepository> appExecutors, Provider<Context> context,
                                            Provider<SharedPreferences> sharedPreferences, Provider<UserManager> sessionStore, Provider<WordLoader> configProvider, Provider<UserWordStore> resourceProvider) {
        this.chatService = chatService;
        this.dialogManager = dialogManager;
        this.mediaUploader = mediaUploader;
        this.appSettings = appSettings;
        this.appExecutors = appExecutors;
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.sessionStore = sessionStore;
        this.configProvider = configProvider;
        this.resourceProvider = resourceProvider;
    }

    /**
     * Passes the ten providers, order unchanged, to the constructor and returns a new factory each
     * time, with nothing cached.
     */
    public static ParrotConversationPresenterFactory create(Provider<ConversationParrotRepository> chatService, Provider<SessionStore> dialogManager, Provider<ImageUploader> mediaUploader,
                                                          Provider<SoundManager> appSettings, Provider<BadgeRepository> appExecutors, Provider<Context> context,
                                                          Provider<SharedPreferences> sharedPreferences, Provider<UserManager> sessionStore,
                                                          Provider<WordLoader> configProvider, Provider<UserWordStore> resourceProvider) {
        return new ParrotConversationPresenterFactory(chatService, dialogManager, mediaUploader, appSettings, appExecutors,
                context, sharedPreferences, sessionStore, configProvider, resourceProvider);
    }

    /**
     * The providers run once each, left to right from the ConversationParrotRepository provider to
     * the UserWordStore provider; if any one throws, the call ends before a view model exists.
     */
    @Override
    public ConversationViewModel get() {
        return new ConversationViewModel(chatService.get(), dialogManager.get(), mediaUploader.get(), appSettings.get(), appExecutors.get(), context.get(),
                sharedPreferences.get(), sessionStore.get(), configProvider.get(), resourceProvider.get());
    }
}
