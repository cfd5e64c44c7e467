/*
 * Dagger Android injector type for GenderEmailFragment, with a nested factory type that produces
 * such injectors; neither type adds members.
 */
package com.rennevex.parrotone.ui.sign.mail.up;

import com.rennevex.parrotone.ui.sign.gender.GenderEmailFragment;

public interface AccountTypeSignUpSubcomponent extends dagger.android.AndroidInjector<GenderEmailFragment> {

    interface AccountTypeSignUpSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<GenderEmailFragment> {
    }
}
