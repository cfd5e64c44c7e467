package com.rennevex.parrotone.ui.completeProfile.complete;

/**
 * Members injector for CompleteProfileActivity, built through the nested Builder.
 */
public interface CompleteProfileSubcomponent extends h.a.b<CompleteProfileActivity> {

    interface Builder extends h.a.b.b_2<CompleteProfileActivity> {
    }

}
