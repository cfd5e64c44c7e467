/*
 * Dagger Android injector targeting CompanyContactFragment; its nested Builder is the
 * AndroidInjector.Factory that creates the injector.
 */
package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.CompanyContactFragment;

public interface CompanyInfoSubcomponent extends dagger.android.AndroidInjector<CompanyContactFragment> {

    interface Builder extends dagger.android.AndroidInjector.Factory<CompanyContactFragment> {
    }

}
