/*
 * Dagger factory that builds a new ConversationRepositoryImpl on each get, using the Context and
 * FeatureFlags its two providers return at that moment.
 */
package com.rennevex.parrotone.mapper;

import android.content.Context;

import com.rennevex.parrotone.notifications.FeatureFlags;

public final class ConversationRepositoryFactory implements dagger.internal.Factory<ConversationRepositoryImpl> {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<FeatureFlags> storeProvider;

    public ConversationRepositoryFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<FeatureFlags> storeProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    public static ConversationRepositoryFactory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<FeatureFlags> storeProvider) {
        return new ConversationRepositoryFactory(contextProvider, storeProvider);
    }

    @Override
    public ConversationRepositoryImpl get() {
        return new ConversationRepositoryImpl(contextProvider.get(), storeProvider.get());
    }
}
