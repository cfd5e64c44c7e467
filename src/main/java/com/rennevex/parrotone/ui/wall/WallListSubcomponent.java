package com.rennevex.parrotone.ui.wall;

import com.rennevex.parrotone.ui.wall.groups.GroupsFragment;

import h.a.b;

/**
 * Injector for GroupsFragment, despite the WallList name.
 */
public interface WallListSubcomponent extends b<GroupsFragment> {
    interface Builder extends b.b_2<GroupsFragment> {
    }
}
