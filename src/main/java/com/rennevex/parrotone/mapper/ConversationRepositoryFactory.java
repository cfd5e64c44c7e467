package com.rennevex.parrotone.mapper;

import android.content.Context;

import com.rennevex.parrotone.notifications.FeatureFlags;

/**
 * Fetches both dependencies again on every get, building a new repository each time.
 */
public final class ConversationRepositoryFactory implements h.b.c<ConversationRepositoryImpl> {
    private final j.a.a<Context> contextProvider;
    private final j.a.a<FeatureFlags> storeProvider;

    public ConversationRepositoryFactory(j.a.a<Context> contextProvider, j.a.a<FeatureFlags> storeProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    public static ConversationRepositoryFactory create(j.a.a<Context> contextProvider, j.a.a<FeatureFlags> storeProvider) {
        return new ConversationRepositoryFactory(contextProvider, storeProvider);
    }

    @Override
    public ConversationRepositoryImpl get() {
        return new ConversationRepositoryImpl(contextProvider.get(), storeProvider.get());
    }
}
