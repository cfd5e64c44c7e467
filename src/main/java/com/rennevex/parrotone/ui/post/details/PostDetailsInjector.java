/*
 * Assigns the given ViewModelProvider.Factory to PostDetailsActivity's viewModelFactory field,
 * replacing any earlier value.
 */
package com.rennevex.parrotone.ui.post.details;

import androidx.lifecycle.ViewModelProvider;

public final class PostDetailsInjector {
    public static void injectViewModelFactory(PostDetailsActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
