/*
 * Declares word operations keyed by an int id and a category id. observeWords and observeState
 * return LiveData, which observers can watch for word lists and UserWordManagerImpl.State.
 */
package com.rennevex.parrotone.notifications;

import androidx.lifecycle.LiveData;

import com.rennevex.parrotone.models.entity.UserWordEntity;

import java.util.List;

public interface UserWordStore {
   void loadWords(int categoryId);

   void addWord(String name, int categoryId);

   void markWordSeen(int id);

   void deleteWord(int id);

   LiveData<List<UserWordEntity>> observeWords(int categoryId);

   LiveData<UserWordManagerImpl.State> observeState();

   void updateWord(String name, int id, int categoryId);
}
