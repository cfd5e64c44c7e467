/*
 * Dagger factory that produces EmailSignUpViewModel instances from a UserManager provider and an
 * AccountRepository provider, both held in final fields. The static create method calls the
 * constructor with the same two providers.
 */
package com.rennevex.parrotone.ui.sign.mail.up;

import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.AccountRepository;

public final class SignUpByMailPresenterFactory implements dagger.internal.Factory<EmailSignUpViewModel> {
  private final javax.inject.Provider<UserManager> authRepositoryProvider;

  private final javax.inject.Provider<AccountRepository> sessionManagerProvider;

  public SignUpByMailPresenterFactory(
      javax.inject.Provider<UserManager> authRepositoryProvider,
      javax.inject.Provider<AccountRepository> sessionManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * Argument order must match the EmailSignUpViewModel constructor: UserManager first, then
   * AccountRepository.
   */
  @Override
  public EmailSignUpViewModel get() {
    // Both providers are queried on every call, so each call to get returns a newly constructed
    // view model.
    return new EmailSignUpViewModel(
        authRepositoryProvider.get(),
         sessionManagerProvider.get());
  }

  /**
   * Gives the same result as calling the constructor directly, for callers that need a static
   * entry point.
   */
  public static SignUpByMailPresenterFactory create(
      javax.inject.Provider<UserManager> authRepositoryProvider,
      javax.inject.Provider<AccountRepository> sessionManagerProvider) {
    return new SignUpByMailPresenterFactory(authRepositoryProvider, sessionManagerProvider);
  }
}
