/*
 * Dagger factory that builds a PhoneSignUpViewModel from a UserManager provider and an
 * AccountRepository provider stored in final fields. The static create method and the constructor
 * give the same factory.
 */
package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.AccountRepository;

public final class PhoneSignUpPresenterFactory implements dagger.internal.Factory<PhoneSignUpViewModel> {
  private final javax.inject.Provider<UserManager> authRepositoryProvider;

  private final javax.inject.Provider<AccountRepository> sessionManagerProvider;

  public PhoneSignUpPresenterFactory(
      javax.inject.Provider<UserManager> authRepositoryProvider,
      javax.inject.Provider<AccountRepository> sessionManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public PhoneSignUpViewModel get() {
    // Each call reads both providers once and constructs a fresh view model, passing UserManager
    // first and AccountRepository second.
    return new PhoneSignUpViewModel(
        authRepositoryProvider.get(),
         sessionManagerProvider.get());
  }

  public static PhoneSignUpPresenterFactory create(
      javax.inject.Provider<UserManager> authRepositoryProvider,
      javax.inject.Provider<AccountRepository> sessionManagerProvider) {
    return new PhoneSignUpPresenterFactory(authRepositoryProvider, sessionManagerProvider);
  }
}
