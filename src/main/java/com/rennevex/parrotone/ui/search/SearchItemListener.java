/*
 * Declares callbacks that bind a view at a position, map between positions and integer ids, and
 * check whether a position can be selected.
 */
package com.rennevex.parrotone.ui.search;

import android.view.View;

public interface SearchItemListener{
    public void bindItem(View view, int position);
    /**
     * Returns a boxed Integer rather than an int, so an implementation can return null and callers
     * must allow for that.
     */
    public Integer itemIdAt (int selectedPosition);
    public int positionFor (int stableId);
    public boolean canSelect (int selectedPosition);
}
