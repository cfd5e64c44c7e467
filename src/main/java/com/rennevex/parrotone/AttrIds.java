/*
 * Arrays of attribute resource ids, each kept in ascending order and grouped for attribute
 * lookups, with readable names aliasing some of the groups. The aliases at the end are the same
 * array objects as the groups, not copies. Groups C and D share eight ids.
 */
package com.rennevex.parrotone;

public final class AttrIds {
    public static final int[] attrGroupA = {
            2130969252,
            2130969348,
    };

    public static final int[] attrGroupB = {
            2130969022,
            2130969311,
            2130969457,
    };

    /**
     * Of these eleven ids, all but three also appear in group D.
     */
    public static final int[] attrGroupC = {
            2130968657,
            2130968658,
            2130968932,
            2130969142,
            2130969288,
            2130969407,
            2130969439,
            2130969440,
            2130969441,
            2130969442,
            2130969444,
    };

    public static final int[] attrGroupD = {
            2130968932,
            2130969142,
            2130969288,
            2130969328,
            2130969407,
            2130969439,
            2130969441,
            2130969442,
            2130969444,
            2130969455,
    };

    public static final int[] attrGroupE = {
            2130969018,
            2130969204,
            2130969205,
    };

    public static final int[] attrGroupF = {
            2130968971,
            2130968973,
    };

    public static final int[] attrGroupG = {
            2130968681,
            2130968972,
    };

    public static final int[] attrGroupH = {
            2130968896,
            2130969013,
    };

    public static final int[] attrGroupI = {
            2130969350,
            2130969354,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
    };

    /**
     * Each alias points at the group array itself, so writing an element through either name
     * changes what both names see, and reordering a group changes every alias of it.
     */
    public static final int[] backdrop = attrGroupA;
    public static final int[] outlinedButton = attrGroupD;
    public static final int[] parrotFabViewAttrs = attrGroupF;
    public static final int[] parrotMultiFabViewAttrs = attrGroupG;
    public static final int[] searchBar = attrGroupH;
    public static final int[] viewState = attrGroupI;
}
