package com.rennevex.parrotone.ui.wall;

import h.a.b;

/**
 * Injector for WallFragment, bound to the generic b contract.
 */
public interface WallFragmentSubcomponent extends b<WallFragment> {
    interface Builder extends b.b_2<WallFragment> {
    }
}
