package com.rennevex.parrotone.di;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.net.ConnectivityManager;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.api.ParrotApi;
import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.common.profile.details.CompleteProfileDetailsFragment;
import com.rennevex.parrotone.common.profile.details.CompleteProfileDetailsFragment_MembersInjector;
import com.rennevex.parrotone.database.AppDatabase;
import com.rennevex.parrotone.database.AppInMemoryDatabase;
import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.database.dao.ConversationDao;
import com.rennevex.parrotone.database.dao.MessageDao;
import com.rennevex.parrotone.database.dao.NotificationDao;
import com.rennevex.parrotone.database.dao.OnlineUserDao;
import com.rennevex.parrotone.database.dao.PhotoDao;
import com.rennevex.parrotone.database.dao.PostDao;
import com.rennevex.parrotone.database.dao.TypingDao;
import com.rennevex.parrotone.database.dao.UnreadCountDao;
import com.rennevex.parrotone.database.dao.UserDao;
import com.rennevex.parrotone.database.dao.WordDao;
import com.rennevex.parrotone.managers.AppNotificationManager;
import com.rennevex.parrotone.managers.ContactsManager;
import com.rennevex.parrotone.managers.ConversationsManager;
import com.rennevex.parrotone.managers.OnlineStatusManager;
import com.rennevex.parrotone.managers.SessionManager;
import com.rennevex.parrotone.managers.UserAccountManager;
import com.rennevex.parrotone.managers.UserLocationManager;
import com.rennevex.parrotone.managers.UserSearchManager;
import com.rennevex.parrotone.managers.WallManager;
import com.rennevex.parrotone.managers.media.ImageCache;
import com.rennevex.parrotone.managers.media.ImageCacheImpl;
import com.rennevex.parrotone.managers.media.ImageUploader;
import com.rennevex.parrotone.managers.media.ImageUploaderImpl;
import com.rennevex.parrotone.managers.media.SoundPlayer;
import com.rennevex.parrotone.managers.media.SoundPlayerImpl;
import com.rennevex.parrotone.network.AuthInterceptor;
import com.rennevex.parrotone.network.NetworkStateObserver;
import com.rennevex.parrotone.network.SocketClient;
import com.rennevex.parrotone.network.SocketConnection;
import com.rennevex.parrotone.network.SocketManager;
import com.rennevex.parrotone.remote.MessageApi;
import com.rennevex.parrotone.remote.MessageApiImpl;
import com.rennevex.parrotone.remote.PostApi;
import com.rennevex.parrotone.remote.PostApiImpl;
import com.rennevex.parrotone.remote.UserApi;
import com.rennevex.parrotone.remote.UserApiImpl;
import com.rennevex.parrotone.repository.AuthRepository;
import com.rennevex.parrotone.repository.AuthRepositoryImpl;
import com.rennevex.parrotone.repository.ContactsRepository;
import com.rennevex.parrotone.repository.ContactsRepositoryImpl;
import com.rennevex.parrotone.mapper.ConversationRepository;
import com.rennevex.parrotone.repository.ConversationRepositoryImpl;
import com.rennevex.parrotone.repository.DictionaryRepository;
import com.rennevex.parrotone.repository.LocationRepository;
import com.rennevex.parrotone.repository.LocationRepositoryImpl;
import com.rennevex.parrotone.repository.MessageRepository;
import com.rennevex.parrotone.repository.MessageRepositoryImpl;
import com.rennevex.parrotone.repository.NotificationRepository;
import com.rennevex.parrotone.repository.NotificationRepositoryImpl;
import com.rennevex.parrotone.repository.PostRepository;
import com.rennevex.parrotone.repository.PostRepositoryImpl;
import com.rennevex.parrotone.repository.PremiumRepository;
import com.rennevex.parrotone.repository.ProfileRepository;
import com.rennevex.parrotone.repository.ProfileRepositoryImpl;
import com.rennevex.parrotone.repository.UserRepository;
import com.rennevex.parrotone.repository.UserRepositoryImpl;
import com.rennevex.parrotone.repository.local.LocalMessageStore;
import com.rennevex.parrotone.repository.local.LocalMessageStoreImpl;
import com.rennevex.parrotone.repository.local.LocalUserStore;
import com.rennevex.parrotone.repository.local.LocalUserStoreImpl;
import com.rennevex.parrotone.ui.comments.CommentsActivitySubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileActivity;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileActivitySubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileActivity_MembersInjector;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileBirthDateFragmentSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileDetailsFragmentSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileGenderFragmentSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileInterestsFragmentSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileLocationFragmentSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileNicknameFragmentSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfilePhotoFragmentSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileViewModel;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationActivity;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationActivitySubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationActivity_MembersInjector;
import com.rennevex.parrotone.ui.contacts.ContactsFragmentSubcomponent;
import com.rennevex.parrotone.ui.contacts.ContactsViewModel;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivitySubcomponent;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsViewModel;
import com.rennevex.parrotone.ui.conversation.ConversationActivitySubcomponent;
import com.rennevex.parrotone.ui.parrotConversation.ConversationViewModel;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsActivitySubcomponent;
import com.rennevex.parrotone.ui.crop.CropActivitySubcomponent;
import com.rennevex.parrotone.ui.deepLink.DeepLinkViewModel;
import com.rennevex.parrotone.ui.dictionary.DictionaryActivitySubcomponent;
import com.rennevex.parrotone.ui.dictionary.DictionaryFragmentSubcomponent;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsActivitySubcomponent;
import com.rennevex.parrotone.ui.group.GroupViewModel;
import com.rennevex.parrotone.ui.image.ImageActivitySubcomponent;
import com.rennevex.parrotone.ui.main.MainActivitySubcomponent;
import com.rennevex.parrotone.ui.main.MainViewModel;
import com.rennevex.parrotone.ui.messages.MessagesFragmentSubcomponent;
import com.rennevex.parrotone.ui.messages.MessagesViewModel;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageActivitySubcomponent;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageViewModel;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationViewModel;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerActivitySubcomponent;
import com.rennevex.parrotone.ui.post.create.CreatePostActivitySubcomponent;
import com.rennevex.parrotone.ui.post.create.CreatePostViewModel;
import com.rennevex.parrotone.ui.post.details.PostDetailsActivitySubcomponent;
import com.rennevex.parrotone.ui.post.details.PostDetailsViewModel;
import com.rennevex.parrotone.ui.premium.PremiumViewModel;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumViewModel;
import com.rennevex.parrotone.ui.profile.ProfileFragmentSubcomponent;
import com.rennevex.parrotone.ui.profile.ProfileViewModel;
import com.rennevex.parrotone.ui.profile.info.ProfileInfoActivitySubcomponent;
import com.rennevex.parrotone.ui.profile.info.ProfileInfoViewModel;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsActivitySubcomponent;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsFragmentSubcomponent;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsViewModel;
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesActivitySubcomponent;
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesViewModel;
import com.rennevex.parrotone.ui.profile.notifications.ProfileNotificationsActivitySubcomponent;
import com.rennevex.parrotone.ui.profile.notifications.ProfileNotificationsViewModel;
import com.rennevex.parrotone.ui.profile.photos.ProfilePhotoPreviewFragmentSubcomponent;
import com.rennevex.parrotone.ui.profile.photos.ProfilePhotosActivitySubcomponent;
import com.rennevex.parrotone.ui.profile.photos.ProfilePhotosFragmentSubcomponent;
import com.rennevex.parrotone.ui.profile.photos.ProfilePhotosViewModel;
import com.rennevex.parrotone.ui.profile.themes.ThemesActivitySubcomponent;
import com.rennevex.parrotone.ui.profile.themes.ThemesViewModel;
import com.rennevex.parrotone.ui.search.SearchFragmentSubcomponent;
import com.rennevex.parrotone.base.SearchViewModel;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsActivitySubcomponent;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsFragmentSubcomponent;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsViewModel;
import com.rennevex.parrotone.ui.search.settings.SearchSortFragmentSubcomponent;
import com.rennevex.parrotone.ui.search.settings.sort.map.SortMapActivitySubcomponent;
import com.rennevex.parrotone.ui.search.settings.sort.map.SortMapViewModel;
import com.rennevex.parrotone.ui.settings.SettingsActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.SettingsViewModel;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivity;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListViewModel;
import com.rennevex.parrotone.ui.settings.credibility.CredibilityActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.credibility.CredibilityViewModel;
import com.rennevex.parrotone.ui.settings.credibility.email.EmailCredibilityActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.credibility.email.EmailCredibilityViewModel;
import com.rennevex.parrotone.ui.settings.credibility.phone.PhoneCredibilityActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.credibility.phone.PhoneCredibilityFragmentSubcomponent;
import com.rennevex.parrotone.ui.settings.notifications.NotificationSettingsActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.notifications.NotificationSettingsViewModel;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordViewModel;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordActivitySubcomponent;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordViewModel;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsActivitySubcomponent;
import com.rennevex.parrotone.ui.sign.SignActivitySubcomponent;
import com.rennevex.parrotone.ui.sign.SignViewModel;
import com.rennevex.parrotone.ui.sign.form.phone.PhoneSignUpFormFragment;
import com.rennevex.parrotone.ui.sign.form.phone.PhoneSignUpFormFragment_MembersInjector;
import com.rennevex.parrotone.ui.sign.mail.signin.MailSignInActivitySubcomponent;
import com.rennevex.parrotone.ui.sign.mail.signin.MailSignInFragmentSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.signin.MailSignInViewModel;
import com.rennevex.parrotone.ui.sign.mail.up.MailSignUpViewModel;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneCodeFragmentSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneNumberFragmentSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpActivitySubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpFormFragmentSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpViewModel;
import com.rennevex.parrotone.ui.sign.verification.VerificationActivitySubcomponent;
import com.rennevex.parrotone.ui.status.StatusActivitySubcomponent;
import com.rennevex.parrotone.ui.status.StatusViewModel;
import com.rennevex.parrotone.ui.userWall.UserWallViewModel;
import com.rennevex.parrotone.ui.wall.WallActivitySubcomponent;
import com.rennevex.parrotone.ui.wall.WallFragmentSubcomponent;
import com.rennevex.parrotone.ui.wall.WallMapFragmentSubcomponent;
import com.rennevex.parrotone.ui.wall.WallPostsFragmentSubcomponent;
import com.rennevex.parrotone.ui.wall.WallViewModel;
import com.rennevex.parrotone.ui.webview.WebViewActivitySubcomponent;
import com.rennevex.parrotone.ui.words.WordsViewModel;

import java.util.Collections;

import javax.inject.Provider;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Application dependency graph: holds the providers of the app's bindings and the
 * subcomponents that inject activities and fragments.
 */
public final class AppComponentImpl implements AppComponent {

    /**
     * Factory for the blocked-list activity subcomponent. A null activity fails fast in
     * Preconditions.checkNotNull with a NullPointerException, so no subcomponent is ever built
     * around a missing instance.
     */
    private final class BlockedListActivitySubcomponentFactory implements BlockedListActivitySubcomponent.Factory {
        @Override
        public BlockedListActivitySubcomponent create(BlockedListActivity activity) {
            Preconditions.checkNotNull(activity);
            // The activity is only passed to the constructor; the subcomponent keeps no state from
            // it, so each create call yields an independent object.
            return new BlockedListActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Fragment-scoped subcomponent. Its constructor ignores the fragment, so one instance could
     * inject any CompleteProfileDetailsFragment. All dependencies come from the enclosing
     * AppComponentImpl.
     */
    private final class CompleteProfileDetailsFragmentSubcomponentImpl implements CompleteProfileDetailsFragmentSubcomponent {
        private CompleteProfileDetailsFragmentSubcomponentImpl(CompleteProfileDetailsFragment fragment) {}

        /**
         * Builds a new DispatchingAndroidInjector on every call from the component-wide injector
         * factory map and an empty second map. Child fragments of this fragment can therefore be
         * injected only if their factory is registered in androidInjectorFactoryMap().
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
            return h.a.f_2.a(AppComponentImpl.this.androidInjectorFactoryMap(), Collections.emptyMap());
        }

        /**
         * Injection order: the fragment first receives its child-fragment injector through the
         * h.a.j.e_2 call, then its view-model factory. Both are set before the fragment is
         * returned, so anything reading them after inject() sees both populated.
         */
        private CompleteProfileDetailsFragment injectCompleteProfileDetailsFragment(CompleteProfileDetailsFragment fragment) {
            h.a.j.e_2.a(fragment, supportFragmentInjector());
            // viewModelFactory() is resolved on each injection rather than cached here, so the
            // fragment gets whatever that method currently yields from the parent component.
            CompleteProfileDetailsFragment_MembersInjector.injectViewModelFactory(fragment, AppComponentImpl.this.viewModelFactory());
            return fragment;
        }

        @Override
        public void inject(CompleteProfileDetailsFragment fragment) {
            // The return value of the helper is discarded; injection works only by side effect on
            // the passed fragment.
            injectCompleteProfileDetailsFragment(fragment);
        }
    }

    /**
     * Factory that the dispatching injector looks up for CompleteProfileDetailsFragment. A null
     * fragment throws before any subcomponent is created.
     */
    private final class CompleteProfileDetailsFragmentSubcomponentFactory implements CompleteProfileDetailsFragmentSubcomponent.Factory {
        @Override
        public CompleteProfileDetailsFragmentSubcomponent create(CompleteProfileDetailsFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new CompleteProfileDetailsFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Activity subcomponent for CompleteProfileActivity. The activity argument is unused, so the
     * injected members depend only on the parent component.
     */
    private final class CompleteProfileActivitySubcomponentImpl implements CompleteProfileActivitySubcomponent {
        private CompleteProfileActivitySubcomponentImpl(CompleteProfileActivity activity) {}

        /**
         * A fresh dispatching injector per injection, backed by the shared factory map. Fragments
         * hosted in this activity resolve their subcomponents through it, so each hosted fragment
         * type needs an entry in androidInjectorFactoryMap().
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
            return h.a.f_2.a(AppComponentImpl.this.androidInjectorFactoryMap(), Collections.emptyMap());
        }

        /**
         * The two DaggerAppCompatActivity members must be set before the activity's own view-model
         * factory. This keeps the same order as the other activity subcomponents here, and the
         * base-class fields are in place once inject() returns.
         */
        private CompleteProfileActivity injectCompleteProfileActivity(CompleteProfileActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, supportFragmentInjector());
            // The framework-fragment injector comes from the parent component, not from this
            // subcomponent, so every activity shares its source.
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.frameworkFragmentInjector());
            CompleteProfileActivity_MembersInjector.injectViewModelFactory(activity, AppComponentImpl.this.viewModelFactory());
            return activity;
        }

        @Override
        public void inject(CompleteProfileActivity activity) {
            // Entry point called by the dispatching injector. Injection mutates the given activity
            // in place.
            injectCompleteProfileActivity(activity);
        }
    }

    /**
     * A null activity is rejected with a NullPointerException from Preconditions.checkNotNull.
     */
    private final class CompleteProfileActivitySubcomponentFactory implements CompleteProfileActivitySubcomponent.Factory {
        @Override
        public CompleteProfileActivitySubcomponent create(CompleteProfileActivity activity) {
            Preconditions.checkNotNull(activity);
            return new CompleteProfileActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Same layout as the CompleteProfileActivity subcomponent: the constructor argument is
     * ignored, and every member comes from the enclosing component.
     */
    private final class CompleteProfileInformationActivitySubcomponentImpl implements CompleteProfileInformationActivitySubcomponent {
        private CompleteProfileInformationActivitySubcomponentImpl(CompleteProfileInformationActivity activity) {}

        /**
         * Rebuilt on each call, so two injections of the same activity get distinct injector
         * instances over the same factory map.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
            return h.a.f_2.a(AppComponentImpl.this.androidInjectorFactoryMap(), Collections.emptyMap());
        }

        /**
         * Sets the support-fragment injector, then the framework-fragment injector, then the
         * view-model factory. All three are assigned on every call, so calling inject() again
         * overwrites earlier values.
         */
        private CompleteProfileInformationActivity injectCompleteProfileInformationActivity(CompleteProfileInformationActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponentImpl.this.frameworkFragmentInjector());
            CompleteProfileInformationActivity_MembersInjector.injectViewModelFactory(activity, AppComponentImpl.this.viewModelFactory());
            return activity;
        }

        @Override
        public void inject(CompleteProfileInformationActivity activity) {
            injectCompleteProfileInformationActivity(activity);
        }
    }

    /**
     * Rejects a null activity before constructing the subcomponent.
     */
    private final class CompleteProfileInformationActivitySubcomponentFactory implements CompleteProfileInformationActivitySubcomponent.Factory {
        @Override
        public CompleteProfileInformationActivitySubcomponent create(CompleteProfileInformationActivity activity) {
            Preconditions.checkNotNull(activity);
            return new CompleteProfileInformationActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Subcomponent for PhoneSignUpFormFragment. The fragment passed in is not stored, so the
     * subcomponent holds no reference to it after construction.
     */
    private final class PhoneSignUpFormFragmentSubcomponentImpl implements PhoneSignUpFormFragmentSubcomponent {
        private PhoneSignUpFormFragmentSubcomponentImpl(PhoneSignUpFormFragment fragment) {}

        /**
         * The second argument is an empty map, so only entries in androidInjectorFactoryMap() can
         * serve child fragments.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
            return h.a.f_2.a(AppComponentImpl.this.androidInjectorFactoryMap(), Collections.emptyMap());
        }

        /**
         * Same two-step order as the details-fragment subcomponent: the child-fragment injector
         * goes in through the h.a.j.e_2 call, then the view-model factory.
         */
        private PhoneSignUpFormFragment injectPhoneSignUpFormFragment(PhoneSignUpFormFragment fragment) {
            h.a.j.e_2.a(fragment, supportFragmentInjector());
            PhoneSignUpFormFragment_MembersInjector.injectViewModelFactory(fragment, AppComponentImpl.this.viewModelFactory());
            return fragment;
        }

        @Override
        public void inject(PhoneSignUpFormFragment fragment) {
            // The helper's return value is ignored; the fragment itself carries the injected
            // state.
            injectPhoneSignUpFormFragment(fragment);
        }
    }
    /**
     * Providers for every binding and subcomponent factory in the graph. None is assigned in this
     * class body, so each must be set during component initialisation before get() is called on
     * it. Otherwise the dereference throws a NullPointerException.
     */
    private Provider<MailSignInActivitySubcomponent.Factory> mailSignInActivitySubcomponentFactoryProvider;
    private Provider<SearchFragmentSubcomponent.Factory> searchFragmentSubcomponentFactoryProvider;
    private Provider<UserAccountManager> userAccountManagerProvider;
    /**
     * Both the concrete AuthRepositoryImpl and the AuthRepository interface have their own
     * provider. Code that asks for the interface goes through authRepositoryProvider, not this
     * one. The same pairing is used for LocalUserStore, ImageUploader, UserRepository,
     * LocationRepository, PostRepository, ContactsRepository, MessageRepository,
     * ProfileRepository, the remote APIs, ImageCache, SoundPlayer, ConversationRepository,
     * NotificationRepository and LocalMessageStore.
     */
    private Provider<AuthRepositoryImpl> authRepositoryImplProvider;
    private Provider<MailSignInFragmentSubcomponent.Factory> mailSignInFragmentSubcomponentFactoryProvider;
    private Provider<SearchSettingsActivitySubcomponent.Factory> searchSettingsActivitySubcomponentFactoryProvider;
    private Provider<SessionManager> sessionManagerProvider;
    private Provider<AuthRepository> authRepositoryProvider;
    private Provider<VerificationActivitySubcomponent.Factory> verificationActivitySubcomponentFactoryProvider;
    private Provider<SearchSettingsFragmentSubcomponent.Factory> searchSettingsFragmentSubcomponentFactoryProvider;
    private Provider<LocalUserStoreImpl> localUserStoreImplProvider;
    private Provider<PostDetailsViewModel> postDetailsViewModelProvider;
    private Provider<CountryCodePickerActivitySubcomponent.Factory> countryCodePickerActivitySubcomponentFactoryProvider;
    private Provider<SearchSortFragmentSubcomponent.Factory> searchSortFragmentSubcomponentFactoryProvider;
    private Provider<LocalUserStore> localUserStoreProvider;
    private Provider<CreatePostViewModel> createPostViewModelProvider;
    private Provider<CompleteProfileInformationActivitySubcomponent.Factory> completeProfileInformationActivitySubcomponentFactoryProvider;
    private Provider<SortMapActivitySubcomponent.Factory> sortMapActivitySubcomponentFactoryProvider;
    private Provider<ImageUploaderImpl> imageUploaderImplProvider;
    private Provider<SettingsViewModel> settingsViewModelProvider;
    private Provider<CompleteProfileActivitySubcomponent.Factory> completeProfileActivitySubcomponentFactoryProvider;
    private Provider<LikesOrObservationsActivitySubcomponent.Factory> likesOrObservationsActivitySubcomponentFactoryProvider;
    private Provider<ImageUploader> imageUploaderProvider;
    private Provider<ProfileInfoViewModel> profileInfoViewModelProvider;
    private Provider<CompleteProfileNicknameFragmentSubcomponent.Factory> completeProfileNicknameFragmentSubcomponentFactoryProvider;
    private Provider<LikesOrObservationsFragmentSubcomponent.Factory> likesOrObservationsFragmentSubcomponentFactoryProvider;
    private Provider<ProfileRepositoryImpl> profileRepositoryImplProvider;
    private Provider<SocketClient> socketClientProvider;
    private Provider<CompleteProfileBirthDateFragmentSubcomponent.Factory> completeProfileBirthDateFragmentSubcomponentFactoryProvider;
    /**
     * The App instance and the Context are separate bindings with separate providers.
     */
    private Provider<App> appProvider;
    private Provider<UserRepositoryImpl> userRepositoryImplProvider;
    private Provider<SocketConnection> socketConnectionProvider;
    private Provider<CompleteProfileGenderFragmentSubcomponent.Factory> completeProfileGenderFragmentSubcomponentFactoryProvider;
    private Provider<Context> contextProvider;
    private Provider<UserRepository> userRepositoryProvider;
    private Provider<SocketManager> socketManagerProvider;
    private Provider<CompleteProfileDetailsFragmentSubcomponent.Factory> completeProfileDetailsFragmentSubcomponentFactoryProvider;
    /**
     * The persistent database and the in-memory database are distinct bindings. A DAO provider's
     * type alone does not tell which of them backs it.
     */
    private Provider<AppDatabase> appDatabaseProvider;
    private Provider<BillingClientLifecycle> billingClientLifecycleProvider;
    private Provider<ConversationViewModel> conversationViewModelProvider;
    private Provider<CompleteProfileLocationFragmentSubcomponent.Factory> completeProfileLocationFragmentSubcomponentFactoryProvider;
    private Provider<UserDao> userDaoProvider;
    private Provider<Geocoder> geocoderProvider;
    private Provider<ChangePasswordViewModel> changePasswordViewModelProvider;
    private Provider<CompleteProfilePhotoFragmentSubcomponent.Factory> completeProfilePhotoFragmentSubcomponentFactoryProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<LocationRepositoryImpl> locationRepositoryImplProvider;
    private Provider<ProfilePhotosViewModel> profilePhotosViewModelProvider;
    private Provider<CompleteProfileInterestsFragmentSubcomponent.Factory> completeProfileInterestsFragmentSubcomponentFactoryProvider;
    /**
     * Provider typed by g.c.c.f_2, held under the name jsonConverterProvider.
     */
    private Provider<g.c.c.f_2> jsonConverterProvider;
    private Provider<LocationRepository> locationRepositoryProvider;
    private Provider<NotificationSettingsViewModel> notificationSettingsViewModelProvider;
    private Provider<WebViewActivitySubcomponent.Factory> webViewActivitySubcomponentFactoryProvider;
    private Provider<ConversationDao> conversationDaoProvider;
    private Provider<PostRepositoryImpl> postRepositoryImplProvider;
    private Provider<ResetPasswordViewModel> resetPasswordViewModelProvider;
    private Provider<CropActivitySubcomponent.Factory> cropActivitySubcomponentFactoryProvider;
    private Provider<ContactDao> contactDaoProvider;
    private Provider<PostRepository> postRepositoryProvider;
    private Provider<CredibilityViewModel> credibilityViewModelProvider;
    private Provider<StatusActivitySubcomponent.Factory> statusActivitySubcomponentFactoryProvider;
    private Provider<ContentResolver> contentResolverProvider;
    private Provider<ContactsRepositoryImpl> contactsRepositoryImplProvider;
    private Provider<EmailCredibilityViewModel> emailCredibilityViewModelProvider;
    private Provider<ContactDetailsActivitySubcomponent.Factory> contactDetailsActivitySubcomponentFactoryProvider;
    private Provider<MessageDao> messageDaoProvider;
    private Provider<ContactsRepository> contactsRepositoryProvider;
    private Provider<ThemesViewModel> themesViewModelProvider;
    private Provider<PostDetailsActivitySubcomponent.Factory> postDetailsActivitySubcomponentFactoryProvider;
    private Provider<MessageRepositoryImpl> messageRepositoryImplProvider;
    private Provider<PremiumRepository> premiumRepositoryProvider;
    private Provider<ProfileNotificationsViewModel> profileNotificationsViewModelProvider;
    private Provider<CreatePostActivitySubcomponent.Factory> createPostActivitySubcomponentFactoryProvider;
    private Provider<MessageRepository> messageRepositoryProvider;
    private Provider<MainViewModel> mainViewModelProvider;
    private Provider<AppNotificationManager> appNotificationManagerProvider;
    private Provider<SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;
    private Provider<UserApiImpl> userApiImplProvider;
    private Provider<ContactsViewModel> contactsViewModelProvider;
    private Provider<MyActivitiesViewModel> myActivitiesViewModelProvider;
    private Provider<ProfileInfoActivitySubcomponent.Factory> profileInfoActivitySubcomponentFactoryProvider;
    private Provider<UserApi> userApiProvider;
    private Provider<ProfileRepository> profileRepositoryProvider;
    private Provider<NewMessageViewModel> newMessageViewModelProvider;
    private Provider<ConversationActivitySubcomponent.Factory> conversationActivitySubcomponentFactoryProvider;
    private Provider<PostApiImpl> postApiImplProvider;
    private Provider<NetworkStateObserver> networkStateObserverProvider;
    private Provider<BlockedListViewModel> blockedListViewModelProvider;
    private Provider<ChangePasswordActivitySubcomponent.Factory> changePasswordActivitySubcomponentFactoryProvider;
    private Provider<PostApi> postApiProvider;
    private Provider<MessagesViewModel> messagesViewModelProvider;
    private Provider<UserWallViewModel> userWallViewModelProvider;
    private Provider<ProfilePhotosActivitySubcomponent.Factory> profilePhotosActivitySubcomponentFactoryProvider;
    private Provider<PostDao> postDaoProvider;
    private Provider<ConversationsManager> conversationsManagerProvider;
    private Provider<ParrotConversationViewModel> parrotConversationViewModelProvider;
    private Provider<ProfilePhotosFragmentSubcomponent.Factory> profilePhotosFragmentSubcomponentFactoryProvider;
    private Provider<ImageCacheImpl> imageCacheImplProvider;
    private Provider<ContactsManager> contactsManagerProvider;
    private Provider<PremiumViewModel> premiumViewModelProvider;
    private Provider<ProfilePhotoPreviewFragmentSubcomponent.Factory> profilePhotoPreviewFragmentSubcomponentFactoryProvider;
    private Provider<ImageCache> imageCacheProvider;
    private Provider<WallViewModel> wallViewModelProvider;
    private Provider<BuyPremiumViewModel> buyPremiumViewModelProvider;
    private Provider<NotificationSettingsActivitySubcomponent.Factory> notificationSettingsActivitySubcomponentFactoryProvider;
    private Provider<MessageApiImpl> messageApiImplProvider;
    private Provider<WallManager> wallManagerProvider;
    private Provider<WordsViewModel> wordsViewModelProvider;
    /**
     * Factories for the non-activity Android components (service, receiver, job service, worker,
     * content provider) live alongside the activity and fragment factories. All of them are
     * reached through the same component graph.
     */
    private Provider<ServiceSubcomponent.Factory> serviceSubcomponentFactoryProvider;
    private Provider<ResetPasswordActivitySubcomponent.Factory> resetPasswordActivitySubcomponentFactoryProvider;
    private Provider<MessageApi> messageApiProvider;
    private Provider<ProfileViewModel> profileViewModelProvider;
    private Provider<DeepLinkViewModel> deepLinkViewModelProvider;
    private Provider<ReceiverSubcomponent.Factory> receiverSubcomponentFactoryProvider;
    private Provider<SoundSettingsActivitySubcomponent.Factory> soundSettingsActivitySubcomponentFactoryProvider;
    private Provider<SoundPlayerImpl> soundPlayerImplProvider;
    private Provider<SignViewModel> signViewModelProvider;
    private Provider<GroupViewModel> groupViewModelProvider;
    private Provider<JobServiceSubcomponent.Factory> jobServiceSubcomponentFactoryProvider;
    private Provider<CredibilityActivitySubcomponent.Factory> credibilityActivitySubcomponentFactoryProvider;
    private Provider<SoundPlayer> soundPlayerProvider;
    private Provider<PhoneSignUpViewModel> phoneSignUpViewModelProvider;
    private Provider<SearchViewModel> searchViewModelProvider;
    private Provider<WorkerSubcomponent.Factory> workerSubcomponentFactoryProvider;
    private Provider<PhoneCredibilityActivitySubcomponent.Factory> phoneCredibilityActivitySubcomponentFactoryProvider;
    private Provider<WordDao> wordDaoProvider;
    private Provider<MailSignUpViewModel> mailSignUpViewModelProvider;
    private Provider<SearchSettingsViewModel> searchSettingsViewModelProvider;
    private Provider<ProviderSubcomponent.Factory> providerSubcomponentFactoryProvider;
    private Provider<PhoneCredibilityFragmentSubcomponent.Factory> phoneCredibilityFragmentSubcomponentFactoryProvider;
    private Provider<DictionaryRepository> dictionaryRepositoryProvider;
    private Provider<MailSignInViewModel> mailSignInViewModelProvider;
    private Provider<SortMapViewModel> sortMapViewModelProvider;
    private Provider<MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;
    private Provider<EmailCredibilityActivitySubcomponent.Factory> emailCredibilityActivitySubcomponentFactoryProvider;
    private Provider<ConversationRepositoryImpl> conversationRepositoryImplProvider;
    private Provider<CompleteProfileViewModel> completeProfileViewModelProvider;
    private Provider<UserSearchManager> userSearchManagerProvider;
    private Provider<ContactsFragmentSubcomponent.Factory> contactsFragmentSubcomponentFactoryProvider;
    private Provider<DictionaryActivitySubcomponent.Factory> dictionaryActivitySubcomponentFactoryProvider;
    /**
     * ConversationRepository is imported from the mapper package, while its implementation comes
     * from the repository package. Both types must stay compatible for this binding to compile.
     */
    private Provider<ConversationRepository> conversationRepositoryProvider;
    private Provider<StatusViewModel> statusViewModelProvider;
    private Provider<LikesOrObservationsViewModel> likesOrObservationsViewModelProvider;
    private Provider<MessagesFragmentSubcomponent.Factory> messagesFragmentSubcomponentFactoryProvider;
    private Provider<DictionaryFragmentSubcomponent.Factory> dictionaryFragmentSubcomponentFactoryProvider;
    private Provider<NotificationRepositoryImpl> notificationRepositoryImplProvider;
    private Provider<UserLocationManager> userLocationManagerProvider;
    private Provider<WallFragmentSubcomponent.Factory> wallFragmentSubcomponentFactoryProvider;
    private Provider<DictionaryDetailsActivitySubcomponent.Factory> dictionaryDetailsActivitySubcomponentFactoryProvider;
    private Provider<NotificationRepository> notificationRepositoryProvider;
    private Provider<AppInMemoryDatabase> appInMemoryDatabaseProvider;
    private Provider<WallPostsFragmentSubcomponent.Factory> wallPostsFragmentSubcomponentFactoryProvider;
    private Provider<CommentsActivitySubcomponent.Factory> commentsActivitySubcomponentFactoryProvider;
    private Provider<LocalMessageStoreImpl> localMessageStoreImplProvider;
    private Provider<TypingDao> typingDaoProvider;
    private Provider<WallMapFragmentSubcomponent.Factory> wallMapFragmentSubcomponentFactoryProvider;
    private Provider<ThemesActivitySubcomponent.Factory> themesActivitySubcomponentFactoryProvider;
    private Provider<LocalMessageStore> localMessageStoreProvider;
    private Provider<OnlineStatusManager> onlineStatusManagerProvider;
    private Provider<WallActivitySubcomponent.Factory> wallActivitySubcomponentFactoryProvider;
    private Provider<ProfileNotificationsActivitySubcomponent.Factory> profileNotificationsActivitySubcomponentFactoryProvider;
    /**
     * The HTTP logging level is its own binding, so it can be changed without touching the
     * OkHttpClient provider.
     */
    private Provider<HttpLoggingInterceptor.Level> loggingLevelProvider;
    private Provider<ContactDetailsViewModel> contactDetailsViewModelProvider;
    private Provider<ProfileFragmentSubcomponent.Factory> profileFragmentSubcomponentFactoryProvider;
    private Provider<MyActivitiesActivitySubcomponent.Factory> myActivitiesActivitySubcomponentFactoryProvider;
    private Provider<AuthInterceptor> authInterceptorProvider;
    private Provider<OnlineUserDao> onlineUserDaoProvider;
    private Provider<SignActivitySubcomponent.Factory> signActivitySubcomponentFactoryProvider;
    private Provider<ConversationDetailsActivitySubcomponent.Factory> conversationDetailsActivitySubcomponentFactoryProvider;
    /**
     * The single OkHttpClient binding. The auth interceptor and the logging level are provided
     * separately alongside it.
     */
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<UnreadCountDao> unreadCountDaoProvider;
    private Provider<PhoneSignUpActivitySubcomponent.Factory> phoneSignUpActivitySubcomponentFactoryProvider;
    private Provider<ImageActivitySubcomponent.Factory> imageActivitySubcomponentFactoryProvider;
    private Provider<ParrotApi> parrotApiProvider;
    private Provider<NotificationDao> notificationDaoProvider;
    private Provider<PhoneNumberFragmentSubcomponent.Factory> phoneNumberFragmentSubcomponentFactoryProvider;
    private Provider<NewMessageActivitySubcomponent.Factory> newMessageActivitySubcomponentFactoryProvider;
    private Provider<ConnectivityManager> connectivityManagerProvider;
    private Provider<PhotoDao> photoDaoProvider;
    private Provider<PhoneCodeFragmentSubcomponent.Factory> phoneCodeFragmentSubcomponentFactoryProvider;
    /**
     * Provider for the factory defined at the top of this class. The dispatching injector reaches
     * BlockedListActivitySubcomponentFactory through it.
     */
    private Provider<BlockedListActivitySubcomponent.Factory> blockedListActivitySubcomponentFactoryProvider;
}
