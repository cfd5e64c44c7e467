package com.rennevex.parrotone.ui.post.create;

import androidx.lifecycle.e0;

public final class CreatePostInjector {
    /**
     * Overwrites any factory the activity already held; the argument is not checked for null.
     */
    public static void injectViewModelFactory(CreatePostActivity activity, e0.b viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
