package com.rennevex.parrotone.mapper;

import android.content.Context;

import com.rennevex.parrotone.notifications.FeatureFlags;

/**
 * Fetches both providers again on every get, so each ContextStore is a new instance.
 */
public final class ContextStoreFactory implements h.b.c<ContextStore> {
    private final j.a.a<Context> contextProvider;
    private final j.a.a<FeatureFlags> storeProvider;

    public ContextStoreFactory(j.a.a<Context> contextProvider, j.a.a<FeatureFlags> storeProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    public static ContextStoreFactory create(j.a.a<Context> contextProvider, j.a.a<FeatureFlags> storeProvider) {
        return new ContextStoreFactory(contextProvider, storeProvider);
    }

    @Override
    public ContextStore get() {
        return new ContextStore(contextProvider.get(), storeProvider.get());
    }
}
