package com.rennevex.parrotone.ui.contacts.details;

import android.content.SharedPreferences;

import com.rennevex.parrotone.database.dao.SearchUserDao;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BlockRepository;
import com.rennevex.parrotone.repository.ConversationParrotRepository;
import com.rennevex.parrotone.repository.SearchRepository;
import com.rennevex.parrotone.repository.UserRepository;

/**
 * Seven providers are read in a fixed order; get must pass them in the order the
 * ContactDetailsViewModel constructor expects.
 */
public final class ContactDetailsViewModelFactory implements h.b.c<ContactDetailsViewModel> {
    private final j.a.a<UserRepository> userRepository;
    private final j.a.a<ConversationParrotRepository> conversationParrotRepository;
    private final j.a.a<BlockRepository> blockRepository;
    private final j.a.a<UserManager> userManager;
    private final j.a.a<SearchRepository> searchRepository;
    private final j.a.a<SharedPreferences> sharedPreferences;
    private final j.a.a<SearchUserDao> searchUserDao;

    public ContactDetailsViewModelFactory(
        j.a.a<UserRepository> userRepository,
        j.a.a<ConversationParrotRepository> conversationParrotRepository,
        j.a.a<BlockRepository> blockRepository,
        j.a.a<UserManager> userManager,
        j.a.a<SearchRepository> searchRepository,
        j.a.a<SharedPreferences> sharedPreferences,
        j.a.a<SearchUserDao> searchUserDao) {
        this.userRepository = userRepository;
        this.conversationParrotRepository = conversationParrotRepository;
        this.blockRepository = blockRepository;
        this.userManager = userManager;
        this.searchRepository = searchRepository;
        this.sharedPreferences = sharedPreferences;
        this.searchUserDao = searchUserDao;
    }

    /**
     * Takes the same parameters in the same order as the constructor; keep the two in step.
     */
    public static ContactDetailsViewModelFactory create(
        j.a.a<UserRepository> userRepository,
        j.a.a<ConversationParrotRepository> conversationParrotRepository,
        j.a.a<BlockRepository> blockRepository,
        j.a.a<UserManager> userManager,
        j.a.a<SearchRepository> searchRepository,
        j.a.a<SharedPreferences> sharedPreferences,
        j.a.a<SearchUserDao> searchUserDao) {
        return new ContactDetailsViewModelFactory(userRepository, conversationParrotRepository, blockRepository, userManager, searchRepository, sharedPreferences, searchUserDao);
    }

    @Override
    public ContactDetailsViewModel get() {
        // Provider order matters: adjacent parameters such as the repository types could be
        // swapped without a compile error if their types ever matched.
        return new ContactDetailsViewModel(
            userRepository.get(),
            conversationParrotRepository.get(),
            blockRepository.get(),
            userManager.get(),
            searchRepository.get(),
            sharedPreferences.get(),
            searchUserDao.get());
    }
}
