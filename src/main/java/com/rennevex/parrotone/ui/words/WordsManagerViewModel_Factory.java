package com.rennevex.parrotone.ui.words;

import com.rennevex.parrotone.notifications.UserWordStore;

import h.b.c;
import j.a.a;

/**
 * Builds WordsViewModel from a UserWordStore provider.
 */
public final class WordsManagerViewModel_Factory implements c<WordsViewModel> {
    private final a<UserWordStore> repositoryProvider;

    public WordsManagerViewModel_Factory(a<UserWordStore> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public WordsViewModel get() {
        return new WordsViewModel(repositoryProvider.get());
    }

    public static WordsManagerViewModel_Factory create(a<UserWordStore> repositoryProvider) {
        return new WordsManagerViewModel_Factory(repositoryProvider);
    }
}
