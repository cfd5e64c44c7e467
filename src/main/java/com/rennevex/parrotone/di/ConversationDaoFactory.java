/*
 * get() fetches an SmsManager from the provider, and provideConversationDao returns that very
 * object as the SmsConversationDao. AppModule.provideConversationDao is invoked with the argument,
 * but its result is dropped.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.factory.dao.SmsConversationDao;
import com.rennevex.parrotone.factory.dao.SmsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes the SmsManager from the provider as SmsConversationDao.
 */
public final class ConversationDaoFactory implements Factory<SmsConversationDao> {

    public ConversationDaoFactory(AppModule module, Provider<SmsManager> provider) {
        this.module = module;
        this.provideProvider = provider;
    }

    @Override
    public SmsConversationDao get() {
        return provideConversationDao(module, provideProvider.get());
    }

    private final AppModule module;
    private final Provider<SmsManager> provideProvider;

    public static ConversationDaoFactory create(AppModule module, Provider<SmsManager> provider) {

        return new ConversationDaoFactory(module, provider);
    }

    public static SmsConversationDao provideConversationDao(AppModule instance,
                                                         SmsManager arg) {
        instance.provideConversationDao(arg);
        // This check guards the provider's value, not the module's result, and by this point the
        // module has already run with it.
        Preconditions.checkNotNull(arg, "Cannot return null from a non-@Nullable @Provides method");
        return arg;
    }
}
