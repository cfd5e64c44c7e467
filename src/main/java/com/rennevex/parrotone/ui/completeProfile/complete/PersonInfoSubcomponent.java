/*
 * Dagger Android injector targeting CompanyAddressFragment; the nested Builder is the
 * AndroidInjector.Factory that creates it.
 */
package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.CompanyAddressFragment;

public interface PersonInfoSubcomponent extends dagger.android.AndroidInjector<CompanyAddressFragment> {

    interface Builder extends dagger.android.AndroidInjector.Factory<CompanyAddressFragment> {
    }

}
