/*
 * Declares the Dagger injector for CreatePostActivity plus a nested factory type that creates it.
 */
package com.rennevex.parrotone.ui.post.create;

public interface CreatePostComponent extends dagger.android.AndroidInjector<CreatePostActivity> {

    public interface CreatePostSubcomponent extends dagger.android.AndroidInjector.Factory<CreatePostActivity> {
    }
}
