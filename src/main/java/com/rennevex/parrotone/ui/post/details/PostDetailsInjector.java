package com.rennevex.parrotone.ui.post.details;

import androidx.lifecycle.e0;

public final class PostDetailsInjector {
    /**
     * Overwrites any factory the activity already held; the argument is not checked for null.
     */
    public static void injectViewModelFactory(PostDetailsActivity activity, e0.b viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
