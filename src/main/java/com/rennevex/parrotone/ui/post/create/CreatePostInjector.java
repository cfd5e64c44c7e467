/*
 * Assigns the given ViewModelProvider.Factory to CreatePostActivity's viewModelFactory field,
 * replacing any earlier value.
 */
package com.rennevex.parrotone.ui.post.create;

import androidx.lifecycle.ViewModelProvider;

public final class CreatePostInjector {
    public static void injectViewModelFactory(CreatePostActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
