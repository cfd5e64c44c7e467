/*
 * Builds the app's dependency graph and the lookup table that links each injectable Activity,
 * Fragment, Service and receiver class to a provider field. The constructor stores the AppModule
 * and then runs three initializer methods in a fixed order. After that, the helper methods build
 * repositories, data sources and trackers on demand from those fields and the module static
 * methods. injectorFactoryMap() reads the provider fields directly each time it runs. Every
 * injector method, outer or nested, hands that table plus an empty map to h.a.f_2.a. The
 * ContactInfo, CompanyInfo, PersonInfo and CredentialsSignUp subcomponent classes inject one
 * fragment type each in two steps: first the table-based injector, then a view model factory taken
 * from the outer viewModelFactory().
 */
package com.rennevex.parrotone.di;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.location.Geocoder;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.api.ApiHelper;
import com.rennevex.parrotone.database.dao.UserWordDao;
import com.rennevex.parrotone.database.dao.WordToPhraseDao;
import com.rennevex.parrotone.database.dao.WordToWordDao;
import com.rennevex.parrotone.repository.ContactsRepository;
import com.rennevex.parrotone.repository.ConversationParrotRepository;
import com.rennevex.parrotone.repository.ImageUploader;
import com.rennevex.parrotone.repository.TokenRefresher;
import com.rennevex.parrotone.repository.AccountRepository;
import com.rennevex.parrotone.fcm.FirebaseMessagingService;
import com.rennevex.parrotone.fcm.MessagingBroadcastReceiver;
import com.rennevex.parrotone.completeprivateprofile.CompanyAddressFragment;
import com.rennevex.parrotone.fragments.profile.complete.CompanyAddressFragment_MembersInjector;
import com.rennevex.parrotone.completeprivateprofile.CompanyContactFragment;
import com.rennevex.parrotone.fragments.profile.complete.CompanyContactFragment_MembersInjector;
import com.rennevex.parrotone.completeprivateprofile.CompanyDescriptionFragment;
import com.rennevex.parrotone.fragments.profile.complete.CompanyDescriptionFragment_MembersInjector;
import com.rennevex.parrotone.completeprivateprofile.CompletePrivateProfileFragment;
import com.rennevex.parrotone.completeprivateprofile.PersonSizeFragment;
import com.rennevex.parrotone.completeprivateprofile.ProfileAvatarFragment;
import com.rennevex.parrotone.completeprivateprofile.ProfilePictureFragment;
import com.rennevex.parrotone.notifications.BooleanQueryRepository;
import com.rennevex.parrotone.notifications.CounterManagerImpl;
import com.rennevex.parrotone.notifications.HintManagerImpl;
import com.rennevex.parrotone.notifications.LocationTracker;
import com.rennevex.parrotone.notifications.NetworkSyncCallback;
import com.rennevex.parrotone.notifications.NotificationDispatcher;
import com.rennevex.parrotone.notifications.NotificationStore;
import com.rennevex.parrotone.notifications.Refreshable;
import com.rennevex.parrotone.notifications.SyncController;
import com.rennevex.parrotone.notifications.UserDictionarySynchronizeManagerImpl;
import com.rennevex.parrotone.notifications.WordLoader;
import com.rennevex.parrotone.notifications.WordRepository;
import com.rennevex.parrotone.receivers.ReceiverTarget;
import com.rennevex.parrotone.receivers.ServiceTarget;
import com.rennevex.parrotone.receivers.SmsReceiver;
import com.rennevex.parrotone.mapper.RecipientDataSource;
import com.rennevex.parrotone.mapper.RecipientRepository;
import com.rennevex.parrotone.ui.comments.CommentsActivity;
import com.rennevex.parrotone.ui.completeProfile.complete.CompanyInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileActivity;
import com.rennevex.parrotone.ui.completeProfile.complete.ContactInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.PersonInfoSubcomponent;
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationActivity;
import com.rennevex.parrotone.ui.contacts.ContactsFragment;
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity;
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoActivity;
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoComponent;
import com.rennevex.parrotone.ui.conversation.SmsConversationActivity;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsActivity;
import com.rennevex.parrotone.ui.crop.CropImageActivity;
import com.rennevex.parrotone.ui.deepLink.DeepLinkCatcherActivity;
import com.rennevex.parrotone.ui.deepLink.DeepLinkCatcherComponent;
import com.rennevex.parrotone.ui.dictionary.DictionaryFragment;
import com.rennevex.parrotone.ui.dictionary.DictionaryRepositoryActivity;
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsActivity;
import com.rennevex.parrotone.ui.group.GroupActivity;
import com.rennevex.parrotone.ui.group.GroupComponent;
import com.rennevex.parrotone.ui.image.ImageDetailsActivity;
import com.rennevex.parrotone.ui.main.MainActivity;
import com.rennevex.parrotone.ui.messages.MessagesFragment;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageActivity;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationSubcomponent;
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerActivity;
import com.rennevex.parrotone.ui.post.create.CreatePostActivity;
import com.rennevex.parrotone.ui.post.details.PostDetailsActivity;
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity;
import com.rennevex.parrotone.ui.premium.PremiumOverviewSubcomponent;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumActivity;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumSubcomponent;
import com.rennevex.parrotone.ui.profile.ProfileFragment;
import com.rennevex.parrotone.ui.profile.info.ProfileInformationActivity;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsActivity;
import com.rennevex.parrotone.ui.profile.likesOrObservations.interactions.UsersOrMyInteractionsFragment;
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesActivity;
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivity;
import com.rennevex.parrotone.ui.profile.photos.EditPhotosActivity;
import com.rennevex.parrotone.ui.profile.photos.source.EditAvatarFragment;
import com.rennevex.parrotone.ui.profile.photos.gallery.EditPhotosFragment;
import com.rennevex.parrotone.ui.profile.themes.ColorThemesActivity;
import com.rennevex.parrotone.ui.search.SearchFragment;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsActivity;
import com.rennevex.parrotone.ui.search.settings.filter.SearchFilterFragment;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapActivity;
import com.rennevex.parrotone.ui.search.settings.location.SearchSortFragment;
import com.rennevex.parrotone.ui.settings.SettingsActivity;
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivity;
import com.rennevex.parrotone.ui.settings.credibility.IncreaseCredibilityActivity;
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailActivity;
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneActivity;
import com.rennevex.parrotone.ui.settings.credibility.phone.PhoneConnectCompleteFragment;
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsActivity;
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordActivity;
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordActivity;
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsActivity;
import com.rennevex.parrotone.ui.sign.SignActivity;
import com.rennevex.parrotone.ui.sign.companyname.CompanyNameEmailFragment;
import com.rennevex.parrotone.ui.sign.fragments.company.CompanyNameEmailFragment_MembersInjector;
import com.rennevex.parrotone.ui.sign.companyname.CompanyNamePhoneFragment;
import com.rennevex.parrotone.ui.sign.gender.GenderEmailFragment;
import com.rennevex.parrotone.ui.sign.gender.GenderPhoneFragment;
import com.rennevex.parrotone.ui.sign.fragments.password.ErrorFragment;
import com.rennevex.parrotone.ui.sign.fragments.password.PasswordErrorFragment;
import com.rennevex.parrotone.ui.sign.phonenumber.PhoneNumberFragment;
import com.rennevex.parrotone.ui.sign.sms.pin.SmsPinFragment;
import com.rennevex.parrotone.ui.sign.username.UsernameEmailFragment;
import com.rennevex.parrotone.ui.sign.username.UsernamePhoneFragment;
import com.rennevex.parrotone.ui.sign.mail.in.SignInByMailActivity;
import com.rennevex.parrotone.ui.sign.mail.up.AccountTypeSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.CredentialsSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.PasswordSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailActivity;
import com.rennevex.parrotone.ui.sign.mail.up.SignUpByMailSubcomponent;
import com.rennevex.parrotone.ui.sign.mail.up.UsernameSignUpSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.CredentialsSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.PhoneAccountSubcomponent;
import com.rennevex.parrotone.ui.sign.phone.up.SignByPhoneActivity;
import com.rennevex.parrotone.ui.sign.phone.up.UsernameSubcomponent;
import com.rennevex.parrotone.ui.sign.verification.MailVerificationActivity;
import com.rennevex.parrotone.ui.status.EditStatusActivity;
import com.rennevex.parrotone.ui.userWall.UserWallActivity;
import com.rennevex.parrotone.ui.userWall.UserWallSubcomponent;
import com.rennevex.parrotone.ui.wall.WallFragment;
import com.rennevex.parrotone.ui.wall.WallFragmentSubcomponent;
import com.rennevex.parrotone.ui.wall.groups.GroupsFragment;
import com.rennevex.parrotone.ui.wall.page.WallPageFragment;
import com.rennevex.parrotone.ui.wall.recent.WallRecentFragment;
import com.rennevex.parrotone.ui.webview.WebViewActivity;
import com.rennevex.parrotone.ui.words.WordsManagerActivity;
import com.rennevex.parrotone.ui.words.WordsManagerSubcomponent;
import com.rennevex.parrotone.usecase.DeleteSmsConversations;

import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Implements AppComponent. Every dependency field has type j.a.a parameterized by the type it
 * yields, and this code reads values out of those fields with get() at the moment each helper is
 * called.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Registered in injectorFactoryMap() for WallFragment. It is declared apart from the other
     * provider fields but is used the same way.
     */
    private j.a.a<WallFragmentSubcomponent.Builder> wallProvider;

    /**
     * Injects CompanyDescriptionFragment. It keeps no fields of its own; as a non-static inner
     * class it reaches the table and the view model factory through the enclosing
     * AppComponentImpl.
     */
    private final class ContactInfoSubcomponentImpl implements ContactInfoSubcomponent {
        /**
         * The fragment argument is discarded. The subcomponent holds no per-fragment state, so
         * whichever fragment is later passed to inject is the one that gets its members set.
         */
        private ContactInfoSubcomponentImpl(CompanyDescriptionFragment fragment) {
        }

        /**
         * Typed on androidx.fragment.app.Fragment, unlike the outer fragmentInjector(), which is
         * typed on the imported android.app.Fragment. The table is rebuilt on every call, so each
         * injection pays for assembling it again.
         */
        private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
            return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
        }

        /**
         * The order matters: the table-based injection through h.a.j.e_2.a runs first, and the
         * view model factory is set after it. The same instance is returned, but inject ignores
         * the return value.
         */
        private CompanyDescriptionFragment injectFragment(CompanyDescriptionFragment instance) {
            h.a.j.e_2.a(instance, fragmentInjector());
            // Asks the outer component for a view model factory on each injection. Two fragments
            // injected through this class each get their own call to viewModelFactory().
            CompanyDescriptionFragment_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
            return instance;
        }

        @Override
        public void inject(CompanyDescriptionFragment fragment) {
            injectFragment(fragment);
        }
    }

    /**
     * Creates ContactInfoSubcomponentImpl instances. The fragment is passed to h.b.f_2.b before
     * construction, and any outcome of that call other than returning normally stops the
     * subcomponent from being built.
     */
    private final class ContactInfoSubcomponentBuilderImpl implements ContactInfoSubcomponent.Builder {
        @Override
        public ContactInfoSubcomponent create(CompanyDescriptionFragment fragment) {
            h.b.f_2.b(fragment);
            return new ContactInfoSubcomponentImpl(fragment);
        }
    }

    /**
     * Injects CompanyContactFragment with the same two steps as ContactInfoSubcomponentImpl, using
     * CompanyContactFragment_MembersInjector for the second step.
     */
    private final class CompanyInfoSubcomponentImpl implements CompanyInfoSubcomponent {
        /**
         * The constructor ignores its CompanyContactFragment argument, so the instance carries
         * only the implicit reference to the outer component.
         */
        private CompanyInfoSubcomponentImpl(CompanyContactFragment fragment) {
        }

        private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
            return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
        }

        /**
         * The table injection comes first and the view model factory second. Reversing the two
         * would change which step sees the fragment first.
         */
        private CompanyContactFragment injectFragment(CompanyContactFragment instance) {
            h.a.j.e_2.a(instance, fragmentInjector());
            CompanyContactFragment_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
            return instance;
        }

        @Override
        public void inject(CompanyContactFragment fragment) {
            injectFragment(fragment);
        }
    }

    /**
     * Builder for CompanyInfoSubcomponentImpl. The fragment goes through h.b.f_2.b, and then a
     * fresh subcomponent is returned on every create call.
     */
    private final class CompanyInfoSubcomponentBuilderImpl implements CompanyInfoSubcomponent.Builder {
        @Override
        public CompanyInfoSubcomponent create(CompanyContactFragment fragment) {
            h.b.f_2.b(fragment);
            return new CompanyInfoSubcomponentImpl(fragment);
        }
    }

    /**
     * Injects CompanyAddressFragment in the same two-step way. The view model factory comes from
     * CompanyAddressFragment_MembersInjector.
     */
    private final class PersonInfoSubcomponentImpl implements PersonInfoSubcomponent {
        private PersonInfoSubcomponentImpl(CompanyAddressFragment fragment) {
        }

        private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
            return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
        }

        /**
         * Returns the instance it was given after both steps have run. The inject method below
         * discards that return value.
         */
        private CompanyAddressFragment injectFragment(CompanyAddressFragment instance) {
            h.a.j.e_2.a(instance, fragmentInjector());
            CompanyAddressFragment_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
            return instance;
        }

        @Override
        public void inject(CompanyAddressFragment fragment) {
            injectFragment(fragment);
        }
    }

    /**
     * Builder for PersonInfoSubcomponentImpl. It creates a new, stateless subcomponent on each
     * create call, after the fragment has passed through h.b.f_2.b.
     */
    private final class PersonInfoSubcomponentBuilderImpl implements PersonInfoSubcomponent.Builder {
        @Override
        public PersonInfoSubcomponent create(CompanyAddressFragment fragment) {
            h.b.f_2.b(fragment);
            return new PersonInfoSubcomponentImpl(fragment);
        }
    }

    /**
     * Injects CompanyNameEmailFragment from the sign-up package. The flow matches the profile
     * fragment subcomponents above: first the table injector, then the view model factory through
     * CompanyNameEmailFragment_MembersInjector.
     */
    private final class CredentialsSignUpSubcomponentImpl implements CredentialsSignUpSubcomponent {
        private CredentialsSignUpSubcomponentImpl(CompanyNameEmailFragment fragment) {
        }

        /**
         * Gives this sign-up fragment the same table, with the same empty second map, that every
         * other injector method here uses.
         */
        private h.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
            return h.a.f_2.a(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
        }

        private CompanyNameEmailFragment injectFragment(CompanyNameEmailFragment instance) {
            h.a.j.e_2.a(instance, fragmentInjector());
            CompanyNameEmailFragment_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
            return instance;
        }

        @Override
        public void inject(CompanyNameEmailFragment fragment) {
            injectFragment(fragment);
        }
    }

    /**
     * Builder for CredentialsSignUpSubcomponentImpl. The signUpMailComponentFactory field, whose
     * type is CredentialsSignUpSubcomponent.Builder, is the entry registered for
     * CompanyNameEmailFragment in injectorFactoryMap().
     */
    private final class CredentialsSignUpSubcomponentBuilderImpl implements CredentialsSignUpSubcomponent.Builder {
        @Override
        public CredentialsSignUpSubcomponent create(CompanyNameEmailFragment fragment) {
            h.b.f_2.b(fragment);
            return new CredentialsSignUpSubcomponentImpl(fragment);
        }
    }

    /**
     * The declared return type is CredentialsSubcomponent, but the object built is a
     * PhoneUpSubcomponentImpl made from the CompanyNamePhoneFragment argument. The
     * phoneConnectFactory field shares the Builder type and is registered for
     * CompanyNamePhoneFragment.
     */
    private final class CredentialsSubcomponentBuilderImpl implements com.rennevex.parrotone.ui.sign.phone.up.CredentialsSubcomponent.Builder {
        @Override
        public CredentialsSubcomponent create(CompanyNamePhoneFragment fragment) {
            h.b.f_2.b(fragment);
            return new PhoneUpSubcomponentImpl(fragment);
        }
    }
    /**
     * Its get() result is the third constructor argument of the NetworkSyncCallback built in
     * createStorageDependencies().
     */
    private j.a.a<TokenRefresher> accountStore2;
    private j.a.a<WordToPhraseDao> chatDao;
    /**
     * Registered for GenderPhoneFragment in injectorFactoryMap(). The field name comes from the
     * sign-by-phone flow, not from that fragment.
     */
    private j.a.a<PhoneAccountSubcomponent.PhoneAccountSubcomponentBuilder> signByPhoneFactory;
    private j.a.a<ContactDetailsInfoComponent.ContactDetailsInfoComponentBuilder> contactDetailsInfoFactory;
    private j.a.a<ConversationParrotRepository> sessionManager;
    private j.a.a<WordToWordDao> conversationDaoProvider;
    /**
     * Registered for UsernamePhoneFragment.
     */
    private j.a.a<UsernameSubcomponent.UsernameSubcomponentBuilder> phoneVerificationFactory;
    private j.a.a<UserWallSubcomponent.Builder> userWallFactory;
    private j.a.a<ContactsRepository> tokenProvider;
    private j.a.a<UserDictionarySynchronizeManagerImpl> repositoryProvider;
    private j.a.a<CredentialsSubcomponent.Builder> phoneConnectFactory;
    private j.a.a<ParrotConversationSubcomponent.Builder> parrotConversationFactory;
    private j.a.a<NotificationDispatcher> networkManager;
    private j.a.a<BooleanQueryRepository> settingsRepositoryProvider;
    /**
     * Registered for SignUpByMailActivity, which is the one activity in the table that maps to a
     * mail sign-up subcomponent builder.
     */
    private j.a.a<SignUpByMailSubcomponent.SignUpByMailSubcomponentBuilder> signUpMailFactory;
    private j.a.a<PremiumOverviewSubcomponent.Builder> premiumOverviewFactory;
    private j.a.a<NotificationStore> cacheProvider;
    private j.a.a<CounterManagerImpl> mediaProvider;
    /**
     * Registered for PasswordErrorFragment.
     */
    private j.a.a<PasswordSignUpSubcomponent.PasswordSignUpSubcomponentBuilder> signUpMailVerifyFactory;
    private j.a.a<BuyPremiumSubcomponent.Builder> buyPremiumFactory;
    private j.a.a<OkHttpClient> okHttpClient;
    private j.a.a<WordRepository> navigator;
    /**
     * Registered for GenderEmailFragment.
     */
    private j.a.a<AccountTypeSignUpSubcomponent.AccountTypeSignUpSubcomponentBuilder> signUpMailCodeFactory;
    private j.a.a<WordsManagerSubcomponent.Builder> wordsManagerFactory;
    private j.a.a<ApiHelper> analyticsTracker;
    private j.a.a<HintManagerImpl> profileProvider;
    /**
     * Registered for UsernameEmailFragment.
     */
    private j.a.a<UsernameSignUpSubcomponent.UsernameSignUpSubcomponentBuilder> signUpMailDetailsFactory;
    private j.a.a<DeepLinkCatcherComponent.DeepLinkCatcherComponentBuilder> deepLinkFactory;
    private j.a.a<ImageUploader> configProvider;
    private j.a.a<WordLoader> accountProvider2;
    private j.a.a<CredentialsSignUpSubcomponent.Builder> signUpMailComponentFactory;
    private j.a.a<GroupComponent.GroupComponentBuilder> groupFactory;
    private j.a.a<AccountRepository> localeProvider;
    private j.a.a<UserWordDao> databaseProvider2;
    /**
     * Holds the AppModule, not the App passed to the constructor. It is the first argument of
     * every RecipientRepositoryModule, RefreshableModule, GeocoderModule and SyncControllerModule
     * call below.
     */
    private final AppModule app;

    /**
     * Private, so only code inside AppComponentImpl can create an instance.
     */
    private AppComponentImpl(AppModule appModule, NetworkModule networkModule, StorageModule storageModule, DatabaseModule databaseModule, App app) {
        this.app = appModule;
        // The three initializers run in this order: initialize, then initializeCoreBindings, then
        // initializeFeatureBindings. Each one receives the same modules and App. The injector and
        // provide methods read fields directly, so they depend on what these calls leave in those
        // fields.
        initialize(appModule, networkModule, storageModule, databaseModule, app);
        initializeCoreBindings(appModule, networkModule, storageModule, databaseModule, app);
        initializeFeatureBindings(appModule, networkModule, storageModule, databaseModule, app);
    }

    /**
     * Returns a new RecipientRepository from the module on each call. Each call also builds a
     * fresh RecipientDataSource through provideNetworkConfig().
     */
    private RecipientRepository provideApiService() {
        return RecipientRepositoryModule.provideRecipientRepository(app, provideNetworkConfig());
    }

    /**
     * Constructs a new data source every time, from the current contextProvider value and a new
     * createServiceFactory() result. The qualified AppComponentImpl.this is just this.
     */
    private RecipientDataSource provideNetworkConfig() {
        return new RecipientDataSource(contextProvider.get(), com.rennevex.parrotone.di.AppComponentImpl.this.createServiceFactory());
    }

    /**
     * Builds a new DeleteSmsConversations on each call. createSyncRepository() and
     * createUseCaseFactory() are evaluated left to right as its two arguments.
     */
    private DeleteSmsConversations provideAuthenticator() {
        return new DeleteSmsConversations(com.rennevex.parrotone.di.AppComponentImpl.this.createSyncRepository(), com.rennevex.parrotone.di.AppComponentImpl.this.createUseCaseFactory());
    }

    /**
     * Builds an Activity-typed injector from the same table used for every other kind. The table
     * mixes activities, fragments, services and receivers, so each injector is handed entries of
     * all kinds.
     */
    private h.a.e_2<Activity> activityInjector() {
        return h.a.f_2.a(injectorFactoryMap(), Collections.emptyMap());
    }

    /**
     * Same construction as activityInjector(), typed on BroadcastReceiver.
     */
    private h.a.e_2<BroadcastReceiver> broadcastReceiverInjector() {
        return h.a.f_2.a(injectorFactoryMap(), Collections.emptyMap());
    }

    /**
     * Same construction, typed on ContentProvider.
     */
    private h.a.e_2<ContentProvider> contentProviderInjector() {
        return h.a.f_2.a(injectorFactoryMap(), Collections.emptyMap());
    }

    /**
     * Typed on the platform android.app.Fragment. The nested subcomponents use
     * androidx.fragment.app.Fragment instead.
     */
    private h.a.e_2<Fragment> fragmentInjector() {
        return h.a.f_2.a(injectorFactoryMap(), Collections.emptyMap());
    }

    /**
     * Same construction, typed on Service.
     */
    private h.a.e_2<Service> serviceInjector() {
        return h.a.f_2.a(injectorFactoryMap(), Collections.emptyMap());
    }

    /**
     * Combines the AppModule with a NetworkSyncCallback that is built fresh on each call, so two
     * calls never share a callback created here.
     */
    private Refreshable provideLocalStorage() {
        return RefreshableModule.provideRefreshable(app, com.rennevex.parrotone.di.AppComponentImpl.this.createStorageDependencies());
    }

    /**
     * Reads three providers at call time: utilityDProvider, connectivityManager and accountStore2,
     * in that argument order.
     */
    private NetworkSyncCallback createStorageDependencies() {
        return new NetworkSyncCallback(utilityDProvider.get(), connectivityManager.get(), accountStore2.get());
    }

    /**
     * Makes a geocoder from the AppModule and the current context. It is called again for each
     * LocationTracker that createLocationDependencies() builds.
     */
    private Geocoder provideGeocoder() {
        return GeocoderModule.provideGeocoder(app, contextProvider.get());
    }

    /**
     * The call chain runs from here to createLocationDependencies() and then to provideGeocoder(),
     * so each SyncController gets its own LocationTracker and Geocoder.
     */
    private SyncController provideLocationRepository() {
        return SyncControllerModule.provideSyncController(app, com.rennevex.parrotone.di.AppComponentImpl.this.createLocationDependencies());
    }

    /**
     * Arguments are evaluated left to right: the context, a new service factory, a new geocoder,
     * then the feedRepository and contactService values. createServiceFactory() is also called
     * separately by provideNetworkConfig(), and the two calls do not share a result.
     */
    private LocationTracker createLocationDependencies() {
        return new LocationTracker(contextProvider.get(), com.rennevex.parrotone.di.AppComponentImpl.this.createServiceFactory(), provideGeocoder(), feedRepository.get(), contactService.get());
    }

    // Maps every injectable Android class to the provider of its injector factory.
    private Map<Class<?>, j.a.a<h.a.b.b_2<?>>> injectorFactoryMap() {
        // A new builder is made on every call. The argument 84 is also exactly the number of c
        // calls that follow, and each call pairs one class literal with one provider field.
        h.b.e_2 builderObj$ = h.b.e_2.b(84);
        // These first five entries cover the messaging service and receiver classes from the fcm
        // and receivers packages, as opposed to screens.
        builderObj$.c(FirebaseMessagingService.class, chatStateProvider);
        builderObj$.c(MessagingBroadcastReceiver.class, chatListProvider);
        builderObj$.c(SmsReceiver.class, factoryI0Provider);
        builderObj$.c(ServiceTarget.class, activityInjectorProvider);
        builderObj$.c(ReceiverTarget.class, factoryH0Provider);
        builderObj$.c(MainActivity.class, mainBAProvider);
        builderObj$.c(ContactsFragment.class, contactsBProvider);
        builderObj$.c(MessagesFragment.class, messagesProvider);
        builderObj$.c(WallFragment.class, wallProvider);
        builderObj$.c(WallPageFragment.class, wallEAProvider);
        builderObj$.c(WallRecentFragment.class, wallDAProvider);
        builderObj$.c(GroupsFragment.class, wallBAProvider);
        builderObj$.c(ProfileFragment.class, profileBAProvider);
        builderObj$.c(SignActivity.class, signBAProvider);
        // The phone sign-up entries start here. From GenderPhoneFragment on, the sign-up entries
        // use the subcomponent builder fields declared above instead of the ...Provider fields.
        builderObj$.c(SignByPhoneActivity.class, signPhoneUpBProvider);
        builderObj$.c(PhoneNumberFragment.class, signPhoneUpCProvider);
        builderObj$.c(SmsPinFragment.class, signPhoneUpDProvider);
        builderObj$.c(GenderPhoneFragment.class, signByPhoneFactory);
        builderObj$.c(UsernamePhoneFragment.class, phoneVerificationFactory);
        builderObj$.c(CompanyNamePhoneFragment.class, phoneConnectFactory);
        // The mail sign-up activity and its four fragments map to the five mail sign-up builder
        // fields, one field per class.
        builderObj$.c(SignUpByMailActivity.class, signUpMailFactory);
        builderObj$.c(PasswordErrorFragment.class, signUpMailVerifyFactory);
        builderObj$.c(GenderEmailFragment.class, signUpMailCodeFactory);
        builderObj$.c(UsernameEmailFragment.class, signUpMailDetailsFactory);
        builderObj$.c(CompanyNameEmailFragment.class, signUpMailComponentFactory);
        builderObj$.c(SignInByMailActivity.class, signMailInAProvider);
        builderObj$.c(ErrorFragment.class, signMailInBProvider);
        builderObj$.c(MailVerificationActivity.class, signVerificationAProvider);
        builderObj$.c(CountryCodePickerActivity.class, countryCodePickerProvider);
        builderObj$.c(CompleteProfileInformationActivity.class, completeProfileInformationAProvider);
        builderObj$.c(CompleteProfileActivity.class, completeProfileAProvider);
        // These three fragment types are the same types that the nested PersonInfo, CompanyInfo
        // and ContactInfo subcomponent classes inject. Here they are registered under
        // completeProfile provider fields.
        builderObj$.c(CompanyAddressFragment.class, completeProfileProvider);
        builderObj$.c(CompanyContactFragment.class, completeProfileCProvider);
        builderObj$.c(CompanyDescriptionFragment.class, completeProfileCompleteDProvider);
        builderObj$.c(CompletePrivateProfileFragment.class, completeProfileCompleteEAProvider);
        builderObj$.c(PersonSizeFragment.class, completeProfileCompleteFAProvider);
        builderObj$.c(ProfilePictureFragment.class, completeProfileCompleteGAProvider);
        builderObj$.c(ProfileAvatarFragment.class, completeProfileCompleteHAProvider);
        builderObj$.c(WebViewActivity.class, webViewProvider);
        // This is the only entry whose field name, crop, does not end in Provider or Factory. It
        // is otherwise registered the same way.
        builderObj$.c(CropImageActivity.class, crop);
        builderObj$.c(EditStatusActivity.class, statusAProvider);
        builderObj$.c(ContactDetailsActivity.class, contactsDetailsGAProvider);
        builderObj$.c(PostDetailsActivity.class, postDetailsProvider);
        builderObj$.c(CreatePostActivity.class, postCreateAAProvider);
        builderObj$.c(SettingsActivity.class, settingsProvider);
        builderObj$.c(ProfileInformationActivity.class, profileInfoProvider);
        builderObj$.c(SmsConversationActivity.class, conversationAProvider);
        builderObj$.c(ChangePasswordActivity.class, passwordChangeAAProvider);
        builderObj$.c(EditPhotosActivity.class, profilePhotosBAProvider);
        builderObj$.c(EditAvatarFragment.class, profilePhotosCAProvider);
        builderObj$.c(EditPhotosFragment.class, profilePhotosDAProvider);
        builderObj$.c(NotificationsSettingsActivity.class, settingsNotificationsAProvider);
        builderObj$.c(ResetPasswordActivity.class, settingsPasswordResetAProvider);
        builderObj$.c(SoundSettingsActivity.class, settingsSoundAProvider);
        builderObj$.c(IncreaseCredibilityActivity.class, settingsCredibilityBProvider);
        builderObj$.c(PhoneConnectCompleteFragment.class, settingsCredibilityPhoneBProvider);
        builderObj$.c(ConnectPhoneActivity.class, settingsCredibilityPhoneAProvider);
        builderObj$.c(ConnectEmailActivity.class, settingsCredibilityEmailAProvider);
        builderObj$.c(DictionaryRepositoryActivity.class, dictionaryCProvider);
        builderObj$.c(DictionaryFragment.class, dictionaryDProvider);
        builderObj$.c(DictionaryDetailsActivity.class, dictionaryDetailsAProvider);
        builderObj$.c(CommentsActivity.class, commentsAProvider);
        builderObj$.c(ColorThemesActivity.class, profileThemesBAProvider);
        builderObj$.c(NotificationsActivity.class, profileNotificationsCAProvider);
        builderObj$.c(MyActivitiesActivity.class, profileMyActivitiesCAProvider);
        builderObj$.c(ConversationDetailsActivity.class, conversationDetailsAProvider);
        builderObj$.c(ImageDetailsActivity.class, imageAProvider);
        builderObj$.c(NewMessageActivity.class, messagesNewMessageAProvider);
        builderObj$.c(BlockedListActivity.class, settingsBlockedAProvider);
        // From here to GroupActivity, each activity maps to a component builder field declared
        // among the provider fields, not to a ...Provider field.
        builderObj$.c(ContactDetailsInfoActivity.class, contactDetailsInfoFactory);
        builderObj$.c(UserWallActivity.class, userWallFactory);
        builderObj$.c(ParrotConversationActivity.class, parrotConversationFactory);
        builderObj$.c(PremiumOverviewActivity.class, premiumOverviewFactory);
        builderObj$.c(BuyPremiumActivity.class, buyPremiumFactory);
        builderObj$.c(WordsManagerActivity.class, wordsManagerFactory);
        builderObj$.c(DeepLinkCatcherActivity.class, deepLinkFactory);
        builderObj$.c(GroupActivity.class, groupFactory);
        // The search and likes-or-observations screens make up the tail of the table. Each class
        // appears in exactly one c call, so no class here is registered twice.
        builderObj$.c(SearchFragment.class, searchPresenterProvider);
        builderObj$.c(SearchSettingsActivity.class, searchSettingsBProvider);
        builderObj$.c(SearchFilterFragment.class, searchSettingsCProvider);
        builderObj$.c(SearchSortFragment.class, searchSettingsDProvider);
        builderObj$.c(SearchSortMapActivity.class, searchSettingsSortMapProvider);
        builderObj$.c(LikesOrObservationsActivity.class, likesOrObservationsCProvider);
        builderObj$.c(UsersOrMyInteractionsFragment.class, likesOrObservationsDProvider);
        // Whatever a() returns becomes the table for the injector being built, and it reflects the
        // provider field values at the time of this call.
        return builderObj$.a();
    }
}
