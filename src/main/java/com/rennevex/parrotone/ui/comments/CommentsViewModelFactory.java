/*
 * Dagger factory kept as one shared instance, because CommentsViewModel needs no dependencies;
 * each get call still returns a brand-new CommentsViewModel.
 */
package com.rennevex.parrotone.ui.comments;

public final class CommentsViewModelFactory implements dagger.internal.Factory<CommentsViewModel> {
    private static final CommentsViewModelFactory INSTANCE = new CommentsViewModelFactory();

    public static CommentsViewModelFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public CommentsViewModel get() {
        return new CommentsViewModel();
    }
}
