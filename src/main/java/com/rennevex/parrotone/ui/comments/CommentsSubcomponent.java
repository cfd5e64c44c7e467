/*
 * Dagger Android injector for CommentsActivity, obtained through its nested Builder, which acts as
 * the AndroidInjector.Factory.
 */
package com.rennevex.parrotone.ui.comments;

public interface CommentsSubcomponent extends dagger.android.AndroidInjector<CommentsActivity> {

    interface Builder extends dagger.android.AndroidInjector.Factory<CommentsActivity> {
    }

}
