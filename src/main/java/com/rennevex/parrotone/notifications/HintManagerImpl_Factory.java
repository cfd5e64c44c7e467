/*
 * Stores eight providers in the HintManagerImpl constructor's order, and each get() resolves them
 * in that order into a new HintManagerImpl. The order is PhraseDao, WordDao, then
 * PhraseToPhraseDao, PhraseToWordDao, WordToPhraseDao and WordToWordDao, then DictionaryDao and
 * finally WordRepository.
 */
package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.database.dao.DictionaryDao;
import com.rennevex.parrotone.database.dao.PhraseDao;
import com.rennevex.parrotone.database.dao.PhraseToPhraseDao;
import com.rennevex.parrotone.database.dao.PhraseToWordDao;
import com.rennevex.parrotone.database.dao.WordDao;
import com.rennevex.parrotone.database.dao.WordToPhraseDao;
import com.rennevex.parrotone.database.dao.WordToWordDao;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for HintManagerImpl; wires seven DAOs and a WordRepository.
 */
public final class HintManagerImpl_Factory implements Factory<HintManagerImpl> {
   /**
    * Field names do not match the DAO types, so map each one by its Provider type, not by name.
    */
   private final Provider<PhraseDao> wordDao;

   /**
    * dictionaryDao holds the WordDao, the second argument.
    */
   private final Provider<WordDao> dictionaryDao;

   /**
    * historyDao holds PhraseToPhraseDao, the third argument.
    */
   private final Provider<PhraseToPhraseDao> historyDao;

   /**
    * settingsDao holds PhraseToWordDao, the fourth argument.
    */
   private final Provider<PhraseToWordDao> settingsDao;

   /**
    * userDao holds WordToPhraseDao, the fifth argument.
    */
   private final Provider<WordToPhraseDao> userDao;

   /**
    * chatDao holds WordToWordDao, the sixth argument.
    */
   private final Provider<WordToWordDao> chatDao;

   /**
    * messageDao is the only DictionaryDao here and comes seventh.
    */
   private final Provider<DictionaryDao> messageDao;

   /**
    * conversationRepository holds the WordRepository, which is always the last argument.
    */
   private final Provider<WordRepository> conversationRepository;

   /**
    * Only stores the providers; none is called until get().
    */
   public HintManagerImpl_Factory(Provider<PhraseDao> wordDao, Provider<WordDao> dictionaryDao, Provider<PhraseToPhraseDao> historyDao, Provider<PhraseToWordDao> settingsDao, Provider<WordToPhraseDao> userDao, Provider<WordToWordDao> chatDao, Provider<DictionaryDao> messageDao, Provider<WordRepository> conversationRepository) {
      this.wordDao = wordDao;
      this.dictionaryDao = dictionaryDao;
      this.historyDao = historyDao;
      this.settingsDao = settingsDao;
      this.userDao = userDao;
      this.chatDao = chatDao;
      this.messageDao = messageDao;
      this.conversationRepository = conversationRepository;
   }

   /**
    * The eight providers must keep the constructor's order; several types are close, so check each
    * position.
    */
   public static HintManagerImpl_Factory create(Provider<PhraseDao> wordDao, Provider<WordDao> dictionaryDao, Provider<PhraseToPhraseDao> historyDao, Provider<PhraseToWordDao> settingsDao, Provider<WordToPhraseDao> userDao, Provider<WordToWordDao> chatDao, Provider<DictionaryDao> messageDao, Provider<WordRepository> conversationRepository) {
      return new HintManagerImpl_Factory(wordDao, dictionaryDao, historyDao, settingsDao, userDao, chatDao, messageDao, conversationRepository);
   }

   @Override
   public HintManagerImpl get() {
      // Resolves every provider on each call, so each get() builds a new HintManagerImpl.
      return new HintManagerImpl(this.wordDao.get(), this.dictionaryDao.get(), this.historyDao.get(), this.settingsDao.get(), this.userDao.get(), this.chatDao.get(), this.messageDao.get(), this.conversationRepository.get());
   }
}
