/*
 * Dagger factory that builds a MailRegisterViewModel from two providers held in final fields, one
 * supplying UserManager and one supplying AccountRepository. The constructor and the static create
 * method give the same result.
 */
package com.rennevex.parrotone.ui.sign.mail.signin;

import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.AccountRepository;

public final class SignInByMailPresenterFactory implements dagger.internal.Factory<MailRegisterViewModel> {
  private final javax.inject.Provider<UserManager> authRepositoryProvider;

  private final javax.inject.Provider<AccountRepository> sessionManagerProvider;

  public SignInByMailPresenterFactory(
      javax.inject.Provider<UserManager> authRepositoryProvider,
      javax.inject.Provider<AccountRepository> sessionManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public MailRegisterViewModel get() {
    // Each call asks both providers once and constructs a new view model, passing the UserManager
    // value first and the AccountRepository value second.
    return new MailRegisterViewModel(
        authRepositoryProvider.get(),
         sessionManagerProvider.get());
  }

  public static SignInByMailPresenterFactory create(
      javax.inject.Provider<UserManager> authRepositoryProvider,
      javax.inject.Provider<AccountRepository> sessionManagerProvider) {
    return new SignInByMailPresenterFactory(authRepositoryProvider, sessionManagerProvider);
  }
}
