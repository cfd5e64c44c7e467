/*
 * Writes the given ViewModelProvider.Factory directly into CommentsActivity's viewModelFactory
 * field, so that field must be reachable from this package.
 */
package com.rennevex.parrotone.ui.comments;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injected helper for CommentsActivity
 */
public final class CommentsInjector {

    public static void injectViewModelFactory(CommentsActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
