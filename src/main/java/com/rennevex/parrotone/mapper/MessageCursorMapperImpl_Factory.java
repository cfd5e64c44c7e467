/*
 * Dagger Factory that builds MessageCursorMapperImpl from a Context and the FeatureFlags held in
 * storeProvider.
 */
package com.rennevex.parrotone.mapper;

import android.content.Context;

import com.rennevex.parrotone.notifications.FeatureFlags;

/**
 * Fetches both providers again on every get, so each MessageCursorMapperImpl is a new instance.
 */
public final class MessageCursorMapperImpl_Factory implements dagger.internal.Factory<MessageCursorMapperImpl> {
    private final javax.inject.Provider<Context> contextProvider;
    /**
     * Named storeProvider but typed Provider<FeatureFlags>; it supplies the constructor's second
     * argument.
     */
    private final javax.inject.Provider<FeatureFlags> storeProvider;

    public MessageCursorMapperImpl_Factory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<FeatureFlags> storeProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    public static MessageCursorMapperImpl_Factory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<FeatureFlags> storeProvider) {
        return new MessageCursorMapperImpl_Factory(contextProvider, storeProvider);
    }

    @Override
    public MessageCursorMapperImpl get() {
        // Context goes first and FeatureFlags second, matching the constructor.
        return new MessageCursorMapperImpl(contextProvider.get(), storeProvider.get());
    }
}
