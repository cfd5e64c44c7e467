package com.rennevex.parrotone.ui.wall;

import com.rennevex.parrotone.ui.wall.page.WallPageFragment;

import h.a.b;

/**
 * Injector for WallPageFragment, despite the WallSheet name.
 */
public interface WallSheetSubcomponent extends b<WallPageFragment> {
    interface Builder extends b.b_2<WallPageFragment> {
    }
}
