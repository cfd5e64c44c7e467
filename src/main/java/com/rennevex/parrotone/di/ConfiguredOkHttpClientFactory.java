/*
 * Supplies an OkHttpClient that NetworkModule.createOkHttpClient builds from three inputs: a
 * logging level, a UserManager and a LogoutUseCase. get() pulls each input from its provider, then
 * calls the static provideConfiguredOkHttpClient, which forwards them to the module and refuses a
 * null client. No client is cached; every get() call goes back to the module.
 */
package com.rennevex.parrotone.di;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.usecase.LogoutUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfiguredOkHttpClientFactory implements Factory<OkHttpClient> {

    public ConfiguredOkHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor.Level> levelProvider, Provider<UserManager> userManagerProvider, Provider<LogoutUseCase> logoutUseCaseProvider) {
        this.module = module;
        this.levelProvider = levelProvider;
        this.userManagerProvider = userManagerProvider;
        this.logoutUseCaseProvider = logoutUseCaseProvider;
    }

    @Override
    public OkHttpClient get() {
        // Java evaluates these arguments left to right before the module runs, so a provider that
        // throws stops the call before any client is built.
        return provideConfiguredOkHttpClient(module, levelProvider.get(), userManagerProvider.get(), logoutUseCaseProvider.get());
    }

    private final NetworkModule module;
    private final Provider<HttpLoggingInterceptor.Level> levelProvider;
    private final Provider<UserManager> userManagerProvider;
    private final Provider<LogoutUseCase> logoutUseCaseProvider;

    public static ConfiguredOkHttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor.Level> levelProvider, Provider<UserManager> userManagerProvider, Provider<LogoutUseCase> logoutUseCaseProvider) {

        return new ConfiguredOkHttpClientFactory(module, levelProvider, userManagerProvider, logoutUseCaseProvider);
    }

    public static OkHttpClient provideConfiguredOkHttpClient(NetworkModule instance, HttpLoggingInterceptor.Level level, UserManager userManager, LogoutUseCase logoutUseCase) {
        // Returns the module's client unchanged, or throws NullPointerException with this message
        // if it is null.
        return Preconditions.checkNotNull(instance.createOkHttpClient(level, userManager, logoutUseCase), "Cannot return null from a non-@Nullable @Provides method");
    }
}
