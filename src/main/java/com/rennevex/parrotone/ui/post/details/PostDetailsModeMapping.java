/*
 * Builds three lookup tables, indexed by PostDetailsMode ordinal, that turn a mode into a small
 * case number.
 */
package com.rennevex.parrotone.ui.post.details;

public final class PostDetailsModeMapping {
    public static final int[] WhenMappings;
    public static final int[] SecondWhenMappings;
    public static final int[] ThirdWhenMappings;

    static {
        // Each table is sized to the enum, so any mode not assigned here reads as 0, the array
        // default.
        int[] mapping = new int[PostDetailsMode.values().length];
        WhenMappings = mapping;
        mapping[PostDetailsMode.Editing.ordinal()] = 1;
        WhenMappings[PostDetailsMode.Commenting.ordinal()] = 2;
        // The second and third tables reverse the first table's numbering: Commenting is 1 and
        // Editing is 2.
        SecondWhenMappings = new int[PostDetailsMode.values().length];
        SecondWhenMappings[PostDetailsMode.Commenting.ordinal()] = 1;
        SecondWhenMappings[PostDetailsMode.Editing.ordinal()] = 2;
        ThirdWhenMappings = new int[PostDetailsMode.values().length];
        ThirdWhenMappings[PostDetailsMode.Commenting.ordinal()] = 1;
        ThirdWhenMappings[PostDetailsMode.Editing.ordinal()] = 2;
    }
}
