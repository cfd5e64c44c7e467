/*
 * Dagger factory that builds a WordsViewModel from a single UserWordStore provider, fetching the
 * store only when get is called. The static create method simply wraps the constructor.
 */
package com.rennevex.parrotone.ui.words;

import com.rennevex.parrotone.notifications.UserWordStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WordsManagerViewModel_Factory implements Factory<WordsViewModel> {
    private final Provider<UserWordStore> repositoryProvider;

    public WordsManagerViewModel_Factory(Provider<UserWordStore> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public WordsViewModel get() {
        // Each call returns a new view model built from the store the provider currently supplies.
        return new WordsViewModel(repositoryProvider.get());
    }

    public static WordsManagerViewModel_Factory create(Provider<UserWordStore> repositoryProvider) {
        return new WordsManagerViewModel_Factory(repositoryProvider);
    }
}
