package com.rennevex.parrotone.mapper;

import android.content.Context;

import com.rennevex.parrotone.notifications.FeatureFlags;

/**
 * Each get fetches the context and flags again and returns a new RecipientDataSource.
 */
public final class RecipientRepositoryFactory implements h.b.c<RecipientDataSource> {
    private final j.a.a<Context> contextProvider;
    private final j.a.a<FeatureFlags> storeProvider;

    public RecipientRepositoryFactory(j.a.a<Context> contextProvider, j.a.a<FeatureFlags> storeProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    public static RecipientRepositoryFactory create(j.a.a<Context> contextProvider, j.a.a<FeatureFlags> storeProvider) {
        return new RecipientRepositoryFactory(contextProvider, storeProvider);
    }

    @Override
    public RecipientDataSource get() {
        return new RecipientDataSource(contextProvider.get(), storeProvider.get());
    }
}
