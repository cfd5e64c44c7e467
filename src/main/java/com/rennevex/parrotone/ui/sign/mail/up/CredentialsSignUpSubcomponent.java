/*
 * Dagger Android injector type for CompanyNameEmailFragment, with a nested factory type that
 * produces such injectors; neither type adds members.
 */
package com.rennevex.parrotone.ui.sign.mail.up;

import com.rennevex.parrotone.ui.sign.companyname.CompanyNameEmailFragment;

public interface CredentialsSignUpSubcomponent extends dagger.android.AndroidInjector<CompanyNameEmailFragment> {

    interface CredentialsSignUpSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<CompanyNameEmailFragment> {
    }
}
