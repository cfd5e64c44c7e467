/*
 * Dagger Android injector type for CompanyNamePhoneFragment, with a nested factory type that
 * produces such injectors; neither type adds members.
 */
package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.ui.sign.companyname.CompanyNamePhoneFragment;

public interface CredentialsSubcomponent extends dagger.android.AndroidInjector<CompanyNamePhoneFragment> {

    interface CredentialsSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<CompanyNamePhoneFragment> {
    }
}
