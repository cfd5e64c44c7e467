package com.rennevex.parrotone.ui.comments;

/**
 * Members injector for CommentsActivity; the Builder below creates it per activity.
 */
public interface CommentsSubcomponent extends h.a.b<CommentsActivity> {

    interface Builder extends h.a.b.b_2<CommentsActivity> {
    }

}
