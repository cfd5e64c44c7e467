package com.rennevex.parrotone.ui.post.details;

/**
 * Declares no members of its own and only fixes the type parameter to the post details activity.
 */
public interface PostDetailsComponent extends h.a.b<PostDetailsActivity> {

    public interface PostDetailsSubcomponent extends h.a.b.b_2<PostDetailsActivity> {
    }
}
