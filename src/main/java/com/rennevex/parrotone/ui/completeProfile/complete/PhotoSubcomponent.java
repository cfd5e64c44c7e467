package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.PersonSizeFragment;

/**
 * Injects PersonSizeFragment, whatever the name suggests.
 */
public interface PhotoSubcomponent extends h.a.b<PersonSizeFragment> {

    interface Builder extends h.a.b.b_2<PersonSizeFragment> {
    }

}
