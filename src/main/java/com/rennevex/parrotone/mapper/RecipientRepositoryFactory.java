/*
 * Dagger factory that produces a new RecipientDataSource on each get, built from the Context and
 * FeatureFlags its providers return at that call.
 */
package com.rennevex.parrotone.mapper;

import android.content.Context;

import com.rennevex.parrotone.notifications.FeatureFlags;

public final class RecipientRepositoryFactory implements dagger.internal.Factory<RecipientDataSource> {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<FeatureFlags> storeProvider;

    public RecipientRepositoryFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<FeatureFlags> storeProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    public static RecipientRepositoryFactory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<FeatureFlags> storeProvider) {
        return new RecipientRepositoryFactory(contextProvider, storeProvider);
    }

    @Override
    public RecipientDataSource get() {
        return new RecipientDataSource(contextProvider.get(), storeProvider.get());
    }
}
