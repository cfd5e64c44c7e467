package com.rennevex.parrotone.ui.completeProfile.complete.information;

/**
 * Members injector for CompleteProfileInformationActivity.
 */
public interface CompleteProfileInformationSubcomponent extends h.a.b<CompleteProfileInformationActivity> {

    interface Builder extends h.a.b.b_2<CompleteProfileInformationActivity> {
    }

}
