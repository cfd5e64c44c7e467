package com.rennevex.parrotone.conversation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.SoundManager;
import com.rennevex.parrotone.views.ParrotEditText;

/**
 * Exposes the host's views and collaborators to the search input.
 */
public interface SearchViewHost {

    public RecyclerView getListView();

    public InputSectionKind getSectionKind();
    public void setSearchText(String text);
    public ParrotEditText getSearchField();

    public boolean isExpanded();

    public View getBackdropView();

    public ViewGroup getHeaderContainer();

    public ImageView getCoverView();

    public ImageView getAvatarView();

    public ViewGroup getContainer();

    public RecyclerView getRecyclerView();

    public ImageView getImageView();

    /**
     * Returns ServiceCallbacks even though the method is named getAdapter.
     */
    public ServiceCallbacks getAdapter();

    public RecyclerView getSecondListView();

    /**
     * Returns SoundManager even though the method is named getViewModel.
     */
    public SoundManager getViewModel();
}
