/*
 * Dagger Android injector targeting CompanyDescriptionFragment; the nested Builder is the
 * AndroidInjector.Factory that creates it.
 */
package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.CompanyDescriptionFragment;

public interface ContactInfoSubcomponent extends dagger.android.AndroidInjector<CompanyDescriptionFragment> {

    interface Builder extends dagger.android.AndroidInjector.Factory<CompanyDescriptionFragment> {
    }

}
