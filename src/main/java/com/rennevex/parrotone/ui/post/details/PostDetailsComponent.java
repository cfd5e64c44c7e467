/*
 * Declares the Dagger injector for PostDetailsActivity plus a nested factory type that creates it.
 */
package com.rennevex.parrotone.ui.post.details;

public interface PostDetailsComponent extends dagger.android.AndroidInjector<PostDetailsActivity> {

    public interface PostDetailsSubcomponent extends dagger.android.AndroidInjector.Factory<PostDetailsActivity> {
    }
}
