/*
 * Lists the two post details modes, Editing and Commenting, in that ordinal order.
 */
package com.rennevex.parrotone.ui.post.details;

public enum PostDetailsMode {
    Editing,
    Commenting
}
