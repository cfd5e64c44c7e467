/*
 * Notified when the search phrase changes and when it is cleared.
 */
package com.rennevex.parrotone.views;

public interface TitleListener {
    void onSearchPhraseChanged(String newTitle);
    void onSearchCleared();
}
