package com.rennevex.parrotone.ui.sign;

import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.UserRepository2;

/**
 * The provider is named for sign but builds RegisterViewModel, a new one per get call.
 */
public final class SignViewModelProvider implements h.b.c<RegisterViewModel> {

    private final j.a.a<UserManager> service;
    private final j.a.a<UserRepository2> userRepository;

    public SignViewModelProvider(j.a.a<UserManager> service, j.a.a<UserRepository2> userRepository) {
        this.service = service;
        this.userRepository = userRepository;
    }

    public static SignViewModelProvider create(j.a.a<UserManager> service, j.a.a<UserRepository2> userRepository) {
        return new SignViewModelProvider(service, userRepository);
    }

    @Override
    public RegisterViewModel get() {
        // Order matches the RegisterViewModel constructor: user manager first, then repository.
        return new RegisterViewModel(service.get(), userRepository.get());
    }

}
