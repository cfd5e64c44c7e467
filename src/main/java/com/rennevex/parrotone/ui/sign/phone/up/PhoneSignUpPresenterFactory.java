package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.UserRepository2;

/**
 * Builds a new PhoneSignUpViewModel per get(), reading both providers each time.
 */
public final class PhoneSignUpPresenterFactory implements dagger.internal.Factory<PhoneSignUpViewModel> {
  private final javax.inject.Provider<UserManager> authRepositoryProvider;

  private final javax.inject.Provider<UserRepository2> sessionManagerProvider;

  public PhoneSignUpPresenterFactory(
      javax.inject.Provider<UserManager> authRepositoryProvider,
      javax.inject.Provider<UserRepository2> sessionManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * Argument order must match the PhoneSignUpViewModel constructor.
   */
  @Override
  public PhoneSignUpViewModel get() {
    return new PhoneSignUpViewModel(
        authRepositoryProvider.get(),
         sessionManagerProvider.get());
  }

  public static PhoneSignUpPresenterFactory create(
      javax.inject.Provider<UserManager> authRepositoryProvider,
      javax.inject.Provider<UserRepository2> sessionManagerProvider) {
    return new PhoneSignUpPresenterFactory(authRepositoryProvider, sessionManagerProvider);
  }
}
