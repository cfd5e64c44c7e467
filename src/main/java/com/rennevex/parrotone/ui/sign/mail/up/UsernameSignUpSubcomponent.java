/*
 * Dagger Android injector type for UsernameEmailFragment, with a nested factory type that produces
 * such injectors; neither type adds members.
 */
package com.rennevex.parrotone.ui.sign.mail.up;

import com.rennevex.parrotone.ui.sign.username.UsernameEmailFragment;

public interface UsernameSignUpSubcomponent extends dagger.android.AndroidInjector<UsernameEmailFragment> {

    interface UsernameSignUpSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<UsernameEmailFragment> {
    }
}
