package com.rennevex.parrotone.ui.wall;

import com.rennevex.parrotone.ui.wall.recent.WallRecentFragment;

import h.a.b;

/**
 * Injector for WallRecentFragment, despite the WallDialog name.
 */
public interface WallDialogSubcomponent extends b<WallRecentFragment> {
    interface Builder extends b.b_2<WallRecentFragment> {
    }
}
