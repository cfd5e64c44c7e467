package com.rennevex.parrotone.ui.status;

import h.a.b;

/**
 * Injector for EditStatusActivity, bound to the generic b contract.
 */
public interface EditStatusSubcomponent extends b<EditStatusActivity> {
    /**
     * Builder that yields this subcomponent for an EditStatusActivity.
     */
    interface Builder extends b.b_2<EditStatusActivity> {
    }
}
