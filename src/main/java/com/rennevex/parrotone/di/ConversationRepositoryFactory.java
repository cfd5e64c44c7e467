/*
 * Hands out the ConversationRepositoryImpl obtained from the provider as a ConversationRepository.
 * get() calls provideConversationRepository, which invokes the AppModule method with the
 * implementation, ignores what it returns and gives back the same object. Because arg itself is
 * returned, the caller holds exactly the instance the provider produced.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.mapper.ConversationRepositoryImpl;
import com.rennevex.parrotone.mapper.ConversationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes the ConversationRepositoryImpl from the provider as ConversationRepository.
 */
public final class ConversationRepositoryFactory implements Factory<ConversationRepository> {

    public ConversationRepositoryFactory(AppModule module, Provider<ConversationRepositoryImpl> provider) {
        this.module = module;
        this.provideProvider = provider;
    }

    @Override
    public ConversationRepository get() {
        return provideConversationRepository(module, provideProvider.get());
    }

    private final AppModule module;
    private final Provider<ConversationRepositoryImpl> provideProvider;

    public static ConversationRepositoryFactory create(AppModule module,
                                                       Provider<ConversationRepositoryImpl> provider) {

        return new ConversationRepositoryFactory(module, provider);
    }

    public static ConversationRepository provideConversationRepository(AppModule instance,
                                                                       ConversationRepositoryImpl arg) {
        instance.provideConversationRepository(arg);
        // The check runs after the bind call, so provideConversationRepository still sees a null arg
        // before this throws NullPointerException.
        Preconditions.checkNotNull(arg, "Cannot return null from a non-@Nullable @Provides method");
        // Because arg is returned rather than the module's result, whatever
        // AppModule.provideConversationRepository returns has no effect on what callers receive.
        return arg;
    }
}
