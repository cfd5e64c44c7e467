/*
 * Exposes a persistent AppDatabase and an AppInMemoryDatabase, each obtained once through its own
 * getDatabase factory and held in singleton scope, and hands out DAOs by calling accessors on
 * them. The DAO providers are unscoped, so each injection calls the accessor again, and any
 * sharing comes from the database object. Only SearchUserDao comes from AppInMemoryDatabase; every
 * other DAO comes from AppDatabase. Several requested types are served by accessors whose names
 * refer to other entities.
 */
package com.rennevex.parrotone.di

import android.content.Context
import com.rennevex.parrotone.database.AppDatabase
import com.rennevex.parrotone.database.AppInMemoryDatabase
import com.rennevex.parrotone.database.dao.ContactDao
import com.rennevex.parrotone.database.dao.ConversationDao
import com.rennevex.parrotone.database.dao.ConversationParrotDao
import com.rennevex.parrotone.database.dao.DictionaryDao
import com.rennevex.parrotone.database.dao.MessageDao
import com.rennevex.parrotone.database.dao.NotificationCounterDaoBase
import com.rennevex.parrotone.database.dao.PhraseDao
import com.rennevex.parrotone.database.dao.PhraseToPhraseDao
import com.rennevex.parrotone.database.dao.PhraseToWordDao
import com.rennevex.parrotone.database.dao.SearchUserDao
import com.rennevex.parrotone.database.dao.UserWordDao
import com.rennevex.parrotone.database.dao.WordDao
import com.rennevex.parrotone.database.dao.WordToPhraseDao
import com.rennevex.parrotone.database.dao.WordToWordDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DatabaseModule {

    /**
     * The only DAO served by AppInMemoryDatabase rather than AppDatabase, so its data never shares
     * a connection or transaction with the other DAOs.
     */
    @Provides
    fun provideInMemoryDao(appDatabase: AppInMemoryDatabase): SearchUserDao {
        return appDatabase.getCacheDao()
    }

    /**
     * Singleton scope plus getDatabase keeps a single database connection pool for the whole
     * process.
     */
    @Singleton
    @Provides
    fun provideAppDatabase(context: Context): AppDatabase {
        return AppDatabase.getDatabase(context)
    }

    /**
     * Scoped like AppDatabase, so Dagger asks getDatabase for it only once, and every
     * SearchUserDao request reaches that same database object.
     */
    @Singleton
    @Provides
    fun provideInMemoryDatabase(context: Context): AppInMemoryDatabase {
        return AppInMemoryDatabase.getDatabase(context)
    }

    /**
     * NotificationCounterDaoBase is served by getAccountDao. The binding depends on that
     * accessor's return type, not on its name.
     */
    @Provides
    fun provideNotificationCounterDao(appDatabase: AppDatabase): NotificationCounterDaoBase {
        return appDatabase.getAccountDao()
    }

    @Provides
    fun provideContactDao(appDatabase: AppDatabase): ContactDao {
        return appDatabase.getContactDao()
    }

    @Provides
    fun provideConversationDao(appDatabase: AppDatabase): ConversationDao {
        return appDatabase.getConversationDao()
    }

    /**
     * ConversationParrotDao comes from getRecipientDao, while getConversationParrotDao serves
     * PhraseToWordDao further down. Keep the two apart when editing either binding.
     */
    @Provides
    fun provideConversationParrotDao(appDatabase: AppDatabase): ConversationParrotDao {
        return appDatabase.getRecipientDao()
    }

    @Provides
    fun provideDictionaryDao(appDatabase: AppDatabase): DictionaryDao {
        return appDatabase.getDictionaryDao()
    }

    /**
     * The accessor name differs from the requested type; the declared return type has to match for
     * this to compile.
     */
    @Provides
    fun provideMessageDao(appDatabase: AppDatabase): MessageDao {
        return appDatabase.getUserWordDao()
    }

    /**
     * PhraseDao, PhraseToPhraseDao, PhraseToWordDao and UserWordDao all come from accessors named
     * for other entities. Check each accessor's return type, not its name, before changing any of
     * these.
     */
    @Provides
    fun providePhraseDao(appDatabase: AppDatabase): PhraseDao {
        return appDatabase.getConversationProfileDao()
    }

    @Provides
    fun providePhraseToPhraseDao(appDatabase: AppDatabase): PhraseToPhraseDao {
        return appDatabase.getSettingsDao()
    }

    @Provides
    fun providePhraseToWordDao(appDatabase: AppDatabase): PhraseToWordDao {
        return appDatabase.getConversationParrotDao()
    }

    @Provides
    fun provideUserWordDao(appDatabase: AppDatabase): UserWordDao {
        return appDatabase.getContactGroupDao()
    }

    @Provides
    fun provideWordDao(appDatabase: AppDatabase): WordDao {
        return appDatabase.getWordDao()
    }

    @Provides
    fun provideWordToPhraseDao(appDatabase: AppDatabase): WordToPhraseDao {
        return appDatabase.getWordToPhraseDao()
    }

    @Provides
    fun provideWordToWordDao(appDatabase: AppDatabase): WordToWordDao {
        // Same rule here: the compiler checks that this accessor yields a WordToWordDao.
        return appDatabase.getProfileDao()
    }
}
