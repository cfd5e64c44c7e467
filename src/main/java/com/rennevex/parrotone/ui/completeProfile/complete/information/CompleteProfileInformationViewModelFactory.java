/*
 * Dagger factory held as a single shared instance because CompleteProfileInformationViewModel
 * takes no dependencies; every get call nonetheless constructs a fresh view model rather than
 * reusing one.
 */
package com.rennevex.parrotone.ui.completeProfile.complete.information;

public final class CompleteProfileInformationViewModelFactory implements dagger.internal.Factory<CompleteProfileInformationViewModel> {
    private static final CompleteProfileInformationViewModelFactory INSTANCE = new CompleteProfileInformationViewModelFactory();

    public static CompleteProfileInformationViewModelFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public CompleteProfileInformationViewModel get() {
        return new CompleteProfileInformationViewModel();
    }
}
