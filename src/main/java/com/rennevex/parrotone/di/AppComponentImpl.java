package com.rennevex.parrotone.di;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.net.ConnectivityManager;

import androidx.lifecycle.ViewModel;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.AppFieldSetters;
import com.rennevex.parrotone.api.ApiHelper;
import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.AppDatabase;
import com.rennevex.parrotone.database.AppInMemoryDatabase;
import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.database.dao.ConversationDao;
import com.rennevex.parrotone.database.dao.ConversationParrotDao;
import com.rennevex.parrotone.database.dao.DictionaryDao;
import com.rennevex.parrotone.database.dao.MessageDao;
import com.rennevex.parrotone.database.dao.NotificationCounterDaoBase;
import com.rennevex.parrotone.database.dao.PhraseDao;
import com.rennevex.parrotone.database.dao.PhraseToPhraseDao;
import com.rennevex.parrotone.database.dao.PhraseToWordDao;
import com.rennevex.parrotone.database.dao.SearchUserDao;
import com.rennevex.parrotone.database.dao.UserWordDao;
import com.rennevex.parrotone.database.dao.WordDao;
import com.rennevex.parrotone.database.dao.WordToPhraseDao;
import com.rennevex.parrotone.database.dao.WordToWordDao;
import com.rennevex.parrotone.factory.dao.ContactSync;
import com.rennevex.parrotone.factory.dao.ContactSyncFactory;
import com.rennevex.parrotone.factory.dao.MessageSyncFactory;
import com.rennevex.parrotone.factory.dao.SmsConversationDao;
import com.rennevex.parrotone.factory.dao.SmsManager;
import com.rennevex.parrotone.factory.dao.SmsManagerFactory;
import com.rennevex.parrotone.factory.dao.SmsMessageDao;
import com.rennevex.parrotone.factory.dao.SyncRepository;
import com.rennevex.parrotone.factory.dao.SyncRepositoryImpl;
import com.rennevex.parrotone.managers.thread.CursorStoreImpl;
import com.rennevex.parrotone.managers.thread.LongSource;
import com.rennevex.parrotone.managers.thread.LongValue;
import com.rennevex.parrotone.managers.thread.LongValueFactory;
import com.rennevex.parrotone.managers.thread.SessionStore;
import com.rennevex.parrotone.managers.thread.SessionStoreProvider;
import com.rennevex.parrotone.mapper.ContextStoreFactory;
import com.rennevex.parrotone.mapper.ConversationRepository;
import com.rennevex.parrotone.mapper.ConversationRepositoryImpl;
import com.rennevex.parrotone.mapper.MessageCursorMapper;
import com.rennevex.parrotone.mapper.MessageCursorMapperImpl;
import com.rennevex.parrotone.mapper.RecipientDataSource;
import com.rennevex.parrotone.mapper.RecipientRepository;
import com.rennevex.parrotone.mapper.RecipientRepositoryFactory;
import com.rennevex.parrotone.notifications.AppPrefsFactory;
import com.rennevex.parrotone.notifications.BooleanQueryRepository;
import com.rennevex.parrotone.notifications.ConnectivityServiceFactory;
import com.rennevex.parrotone.notifications.ContextServiceFactory;
import com.rennevex.parrotone.notifications.ConversationCallbacks;
import com.rennevex.parrotone.notifications.CounterManagerImpl;
import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.FirebaseAnalyticsTracker;
import com.rennevex.parrotone.notifications.HintManagerImpl;
import com.rennevex.parrotone.notifications.LocationCallback2;
import com.rennevex.parrotone.notifications.LocationServiceFactory;
import com.rennevex.parrotone.notifications.LocationTracker;
import com.rennevex.parrotone.notifications.LocationUpdateManagerImpl;
import com.rennevex.parrotone.notifications.MainRepositoryFactory;
import com.rennevex.parrotone.notifications.NetworkSyncCallback;
import com.rennevex.parrotone.notifications.NotificationDispatcher;
import com.rennevex.parrotone.notifications.NotificationServiceFactory;
import com.rennevex.parrotone.notifications.NotificationStore;
import com.rennevex.parrotone.notifications.PermissionChecker;
import com.rennevex.parrotone.notifications.PrefsProviderFactory;
import com.rennevex.parrotone.notifications.PrefsStoreFactory;
import com.rennevex.parrotone.notifications.Refreshable;
import com.rennevex.parrotone.notifications.SearchRepositoryFactory;
import com.rennevex.parrotone.notifications.SearchSettingsStore;
import com.rennevex.parrotone.notifications.SearchSettingsStore2;
import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.SettingsRepositoryFactory;
import com.rennevex.parrotone.notifications.SmsNotifier;
import com.rennevex.parrotone.notifications.SoundEffects;
import com.rennevex.parrotone.notifications.SoundManager;
import com.rennevex.parrotone.notifications.SyncController;
import com.rennevex.parrotone.notifications.TimeCallback;
import com.rennevex.parrotone.notifications.TopicSubscriber;
import com.rennevex.parrotone.notifications.TopicSubscriberFactory;
import com.rennevex.parrotone.notifications.UserDictionarySynchronizeManagerImpl;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.notifications.UserWordManagerImpl;
import com.rennevex.parrotone.notifications.UserWordStore;
import com.rennevex.parrotone.notifications.WordLoader;
import com.rennevex.parrotone.notifications.WordRepository;
import com.rennevex.parrotone.notifications.WordServiceFactory;
import com.rennevex.parrotone.notifications.WordViewModelFactory;
import com.rennevex.parrotone.repository.ChatService_Factory;
import com.rennevex.parrotone.repository.ContactsRepository;
import com.rennevex.parrotone.repository.ConversationParrotRepository;
import com.rennevex.parrotone.repository.NetworkHelper_Factory;
import com.rennevex.parrotone.repository.ServiceProviderFactory;
import com.rennevex.parrotone.repository.TokenRefresher;
import com.rennevex.parrotone.usecase.LogoutUseCase;
import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.billing.BillingClientLifecycleFactory;
import com.rennevex.parrotone.repository.BillingRepository;
import com.rennevex.parrotone.repository.ConnectivityRepository_Factory;
import com.rennevex.parrotone.repository.ContactRepository_Factory;
import com.rennevex.parrotone.repository.SearchRepository;
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity;
import com.rennevex.parrotone.ui.premium.PremiumOverviewComponent;
import com.rennevex.parrotone.ui.premium.PremiumOverviewFactory;
import com.rennevex.parrotone.ui.premium.PremiumOverviewInjector;
import com.rennevex.parrotone.ui.premium.PremiumViewModel;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumActivity;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumComponent;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumFactory;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumInjector;
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumViewModel;
import com.rennevex.parrotone.ui.search.SearchComponent;
import com.rennevex.parrotone.ui.search.SearchFragment;
import com.rennevex.parrotone.ui.search.SearchFragmentInjector;
import com.rennevex.parrotone.ui.search.SearchFragmentViewModel;
import com.rennevex.parrotone.ui.search.SearchViewModelFactory;
import com.rennevex.parrotone.ui.search.settings.FilterActivityComponent;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsActivity;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsActivityComponent;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsActivityInjector;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsViewModel;
import com.rennevex.parrotone.ui.search.settings.SearchSettingsViewModelFactory;
import com.rennevex.parrotone.ui.search.settings.SortActivityComponent;
import com.rennevex.parrotone.ui.search.settings.filter.FilterActivityInjector;
import com.rennevex.parrotone.ui.search.settings.filter.SearchFilterFragment;
import com.rennevex.parrotone.ui.search.settings.location.SearchSortFragment;
import com.rennevex.parrotone.ui.search.settings.location.SortActivityInjector;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapActivity;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapActivityComponent;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapActivityInjector;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapViewModel;
import com.rennevex.parrotone.ui.search.settings.sort.map.SearchSortMapViewModelFactory;
import com.rennevex.parrotone.usecase.SearchPresenterFactory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import com.google.gson.Gson;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Application dependency graph: holds the providers of the app's bindings and the
 * subcomponents that inject activities and fragments.
 * <p>
 * The implementation classes have no {@code @Inject} constructors here, so their scope is set in
 * this graph: the app-wide services, which keep listeners, observers, players or sync state, are
 * held once (DoubleCheck), as are the {@code @Singleton} module bindings. DAOs and the other module
 * bindings are unscoped, as their modules declare them. Bindings without a factory class call
 * their module method directly.
 */
public final class AppComponentImpl implements AppComponent {

    /**
     * Builder for the root component; the App instance must be seeded before build().
     */
    private static final class AppComponentBuilder extends AppComponent.Builder {
        private App application;

        @Override
        public AppComponent build() {
            // Throws if no App was seeded, so build() cannot produce a component without the App
            // instance.
            Preconditions.checkBuilderRequirement(application, App.class);
            // Every module is created here with its no-argument constructor; only the App instance
            // comes from outside.
            return new AppComponentImpl(new AppModule(), new DatabaseModule(), new NetworkModule(), new HttpModule(), application);
        }

        @Override
        public void seedInstance(App app) {
            // A null App is rejected at once rather than at build time.
            this.application = Preconditions.checkNotNull(app);
        }
    }

    private final AppModule appModule;
    private final DatabaseModule databaseModule;
    private final NetworkModule networkModule;
    private final HttpModule httpModule;

    /**
     * Providers for every binding in the graph. None is assigned in this class body, so each must
     * be set during component initialisation before get() is called on it. Otherwise the
     * dereference throws a NullPointerException.
     */
    /**
     * The App instance and the Context are separate bindings with separate providers.
     */
    private Provider<App> appProvider;
    private Provider<Context> contextProvider;
    private Provider<ContentResolver> contentResolverProvider;
    private Provider<ConnectivityManager> connectivityManagerProvider;
    private Provider<Geocoder> geocoderProvider;
    /**
     * Gson provider, held under the name jsonConverterProvider.
     */
    private Provider<Gson> jsonConverterProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    /**
     * The persistent database and the in-memory database are distinct bindings. A DAO provider's
     * type alone does not tell which of them backs it.
     */
    private Provider<AppDatabase> appDatabaseProvider;
    private Provider<AppInMemoryDatabase> appInMemoryDatabaseProvider;
    private Provider<SearchUserDao> searchUserDaoProvider;
    private Provider<NotificationCounterDaoBase> notificationCounterDaoProvider;
    private Provider<ContactDao> contactDaoProvider;
    private Provider<ConversationDao> conversationDaoProvider;
    private Provider<ConversationParrotDao> conversationParrotDaoProvider;
    private Provider<DictionaryDao> dictionaryDaoProvider;
    private Provider<MessageDao> messageDaoProvider;
    private Provider<PhraseDao> phraseDaoProvider;
    private Provider<PhraseToPhraseDao> phraseToPhraseDaoProvider;
    private Provider<PhraseToWordDao> phraseToWordDaoProvider;
    private Provider<UserWordDao> userWordDaoProvider;
    private Provider<WordDao> wordDaoProvider;
    private Provider<WordToPhraseDao> wordToPhraseDaoProvider;
    private Provider<WordToWordDao> wordToWordDaoProvider;
    /**
     * The concrete implementation and the interface it is bound to have their own providers. Code
     * that asks for the interface goes through the interface provider, which shares the scope of
     * the implementation provider.
     */
    private Provider<PermissionChecker> permissionCheckerProvider;
    private Provider<FeatureFlags> featureFlagsProvider;
    private Provider<ConversationRepositoryImpl> conversationRepositoryImplProvider;
    private Provider<ConversationRepository> conversationRepositoryProvider;
    private Provider<RecipientDataSource> recipientDataSourceProvider;
    private Provider<RecipientRepository> recipientRepositoryProvider;
    private Provider<MessageCursorMapperImpl> messageCursorMapperImplProvider;
    private Provider<MessageCursorMapper> messageCursorMapperProvider;
    private Provider<SmsManager> smsManagerProvider;
    private Provider<SmsConversationDao> smsConversationDaoProvider;
    private Provider<SyncRepositoryImpl> syncRepositoryImplProvider;
    private Provider<SyncRepository> syncRepositoryProvider;
    private Provider<LongValue> longValueProvider;
    private Provider<LongSource> longSourceProvider;
    private Provider<ContactSync> contactSyncProvider;
    private Provider<SmsMessageDao> smsMessageDaoProvider;
    private Provider<UserManager> userManagerProvider;
    private Provider<FirebaseAnalyticsTracker> firebaseAnalyticsTrackerProvider;
    private Provider<ServiceCallbacks> serviceCallbacksProvider;
    /**
     * The HTTP logging level is its own binding, so it can be changed without touching the
     * OkHttpClient provider.
     */
    private Provider<HttpLoggingInterceptor.Level> loggingLevelProvider;
    private Provider<LogoutUseCase> logoutUseCaseProvider;
    /**
     * The single OkHttpClient binding. The logging level is provided separately alongside it.
     */
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<ApiService> apiServiceProvider;
    /**
     * The upload client of HttpModule: logging only, no auth interceptor, so it is a provider apart
     * from the backend's OkHttpClient.
     */
    private Provider<OkHttpClient> uploadOkHttpClientProvider;
    private Provider<ApiHelper> apiHelperProvider;
    private Provider<TokenRefresher> tokenRefresherProvider;
    private Provider<LocationUpdateManagerImpl> locationUpdateManagerImplProvider;
    private Provider<LocationCallback2> locationCallbackProvider;
    private Provider<SearchSettingsStore2> searchSettingsStore2Provider;
    private Provider<SearchSettingsStore> searchSettingsStoreProvider;
    private Provider<LocationTracker> locationTrackerProvider;
    private Provider<SyncController> syncControllerProvider;
    private Provider<UserDictionarySynchronizeManagerImpl> userDictionarySynchronizeManagerImplProvider;
    private Provider<BooleanQueryRepository> booleanQueryRepositoryProvider;
    private Provider<CounterManagerImpl> counterManagerImplProvider;
    private Provider<WordRepository> wordRepositoryProvider;
    private Provider<UserWordManagerImpl> userWordManagerImplProvider;
    private Provider<UserWordStore> userWordStoreProvider;
    private Provider<CursorStoreImpl> cursorStoreImplProvider;
    private Provider<SessionStore> sessionStoreProvider;
    private Provider<TopicSubscriber> topicSubscriberProvider;
    private Provider<ConversationCallbacks> conversationCallbacksProvider;
    private Provider<ConversationParrotRepository> conversationParrotRepositoryProvider;
    private Provider<ContactsRepository> contactsRepositoryProvider;
    private Provider<NotificationDispatcher> notificationDispatcherProvider;
    private Provider<NotificationStore> notificationStoreProvider;
    private Provider<SmsNotifier> smsNotifierProvider;
    private Provider<TimeCallback> timeCallbackProvider;
    private Provider<NetworkSyncCallback> networkSyncCallbackProvider;
    private Provider<Refreshable> refreshableProvider;
    private Provider<SoundEffects> soundEffectsProvider;
    private Provider<SoundManager> soundManagerProvider;
    private Provider<HintManagerImpl> hintManagerImplProvider;
    private Provider<WordLoader> wordLoaderProvider;
    // Search and premium screens
    private Provider<SearchRepository> searchRepositoryProvider;
    private Provider<BillingClientLifecycle> billingClientLifecycleProvider;
    private Provider<BillingRepository> billingRepositoryProvider;
    private Provider<SearchComponent.SearchSubcomponent> searchFragmentSubcomponentFactoryProvider;
    private Provider<SearchSettingsActivityComponent.SearchSettingsActivityComponentBuilder> searchSettingsActivitySubcomponentFactoryProvider;
    private Provider<FilterActivityComponent.FilterActivityComponentBuilder> searchFilterFragmentSubcomponentFactoryProvider;
    private Provider<SortActivityComponent.SortActivityComponentBuilder> searchSortFragmentSubcomponentFactoryProvider;
    private Provider<SearchSortMapActivityComponent.SearchSortMapActivityComponentBuilder> searchSortMapActivitySubcomponentFactoryProvider;
    private Provider<PremiumOverviewComponent.PremiumOverviewSubcomponent> premiumOverviewSubcomponentFactoryProvider;
    private Provider<BuyPremiumComponent.BuyPremiumSubcomponent> buyPremiumSubcomponentFactoryProvider;

    private AppComponentImpl(AppModule appModuleParam, DatabaseModule databaseModuleParam,
                             NetworkModule networkModuleParam, HttpModule httpModuleParam, App appParam) {
        this.appModule = appModuleParam;
        this.databaseModule = databaseModuleParam;
        this.networkModule = networkModuleParam;
        this.httpModule = httpModuleParam;
        initialize(appParam);
    }

    /**
     * Entry point for building the component. The App instance is supplied through the builder
     * before build().
     */
    public static AppComponent.Builder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Providers are set in dependency order, so each one only reads providers assigned above it.
     */
    private void initialize(final App appParam) {
        this.appProvider = InstanceFactory.create(appParam);
        this.contextProvider = ContextFactory.create(appModule, appProvider);
        this.contentResolverProvider = DoubleCheck.provider(ContentResolverFactory.create(appModule, contextProvider));
        this.connectivityManagerProvider = DoubleCheck.provider(ConnectivityManagerFactory.create(appModule, appProvider));
        this.geocoderProvider = () -> appModule.provideGeocoder(contextProvider.get());
        this.jsonConverterProvider = ConverterFactory.create(appModule);
        this.sharedPreferencesProvider = SharedPreferencesFactory.create(appModule, appProvider);

        this.appDatabaseProvider = DoubleCheck.provider(AppDatabaseFactory.create(databaseModule, contextProvider));
        this.appInMemoryDatabaseProvider = DoubleCheck.provider(AppInMemoryDatabaseFactory.create(databaseModule, contextProvider));
        this.searchUserDaoProvider = () -> databaseModule.provideInMemoryDao(appInMemoryDatabaseProvider.get());
        this.notificationCounterDaoProvider = () -> databaseModule.provideNotificationCounterDao(appDatabaseProvider.get());
        this.contactDaoProvider = () -> databaseModule.provideContactDao(appDatabaseProvider.get());
        this.conversationDaoProvider = () -> databaseModule.provideConversationDao(appDatabaseProvider.get());
        this.conversationParrotDaoProvider = () -> databaseModule.provideConversationParrotDao(appDatabaseProvider.get());
        this.dictionaryDaoProvider = () -> databaseModule.provideDictionaryDao(appDatabaseProvider.get());
        this.messageDaoProvider = () -> databaseModule.provideMessageDao(appDatabaseProvider.get());
        this.phraseDaoProvider = () -> databaseModule.providePhraseDao(appDatabaseProvider.get());
        this.phraseToPhraseDaoProvider = () -> databaseModule.providePhraseToPhraseDao(appDatabaseProvider.get());
        this.phraseToWordDaoProvider = () -> databaseModule.providePhraseToWordDao(appDatabaseProvider.get());
        this.userWordDaoProvider = () -> databaseModule.provideUserWordDao(appDatabaseProvider.get());
        this.wordDaoProvider = WordDaoProvider.create(databaseModule, appDatabaseProvider);
        this.wordToPhraseDaoProvider = WordToPhraseDaoProvider.create(databaseModule, appDatabaseProvider);
        this.wordToWordDaoProvider = WordToWordDaoProvider.create(databaseModule, appDatabaseProvider);

        this.permissionCheckerProvider = DoubleCheck.provider(ContextServiceFactory.create(contextProvider));
        this.featureFlagsProvider = () -> appModule.provideFeatureFlags(permissionCheckerProvider.get());
        this.conversationRepositoryImplProvider = DoubleCheck.provider(com.rennevex.parrotone.mapper.ConversationRepositoryFactory.create(contextProvider, featureFlagsProvider));
        this.conversationRepositoryProvider = ConversationRepositoryFactory.create(appModule, conversationRepositoryImplProvider);
        this.recipientDataSourceProvider = DoubleCheck.provider(RecipientRepositoryFactory.create(contextProvider, featureFlagsProvider));
        this.recipientRepositoryProvider = () -> appModule.provideRecipientRepository(recipientDataSourceProvider.get());
        this.messageCursorMapperImplProvider = DoubleCheck.provider(ContextStoreFactory.create(contextProvider, featureFlagsProvider));
        this.messageCursorMapperProvider = () -> appModule.provideMessageCursorMapper(messageCursorMapperImplProvider.get());
        this.smsManagerProvider = DoubleCheck.provider(SmsManagerFactory.create(contextProvider, conversationDaoProvider, conversationRepositoryProvider, recipientRepositoryProvider, contactDaoProvider, messageDaoProvider));
        this.smsConversationDaoProvider = ConversationDaoFactory.create(appModule, smsManagerProvider);
        this.syncRepositoryImplProvider = DoubleCheck.provider(MessageSyncFactory.create(contentResolverProvider, smsConversationDaoProvider, conversationRepositoryProvider, messageCursorMapperProvider, recipientRepositoryProvider, messageDaoProvider, conversationDaoProvider, contactDaoProvider, sharedPreferencesProvider));
        this.syncRepositoryProvider = SyncRepositoryProvider.create(appModule, syncRepositoryImplProvider);
        this.longValueProvider = DoubleCheck.provider(LongValueFactory.getInstance());
        this.longSourceProvider = LongSourceFactory.create(appModule, longValueProvider);
        this.contactSyncProvider = DoubleCheck.provider(ContactSyncFactory.create(longSourceProvider, contextProvider, messageDaoProvider, syncRepositoryProvider));
        this.smsMessageDaoProvider = () -> appModule.provideMessageDao(contactSyncProvider.get());
        this.userManagerProvider = DoubleCheck.provider(SettingsRepositoryFactory.create(appProvider, sharedPreferencesProvider, jsonConverterProvider, contactDaoProvider, notificationCounterDaoProvider, syncRepositoryProvider, conversationParrotDaoProvider));
        this.firebaseAnalyticsTrackerProvider = DoubleCheck.provider(WordServiceFactory.create(appProvider, userManagerProvider));
        this.serviceCallbacksProvider = ServiceCallbacksFactory.create(appModule, firebaseAnalyticsTrackerProvider);

        this.loggingLevelProvider = LogLevelFactory.create(networkModule);
        this.logoutUseCaseProvider = SearchPresenterFactory.create(userManagerProvider, contextProvider);
        this.okHttpClientProvider = ConfiguredOkHttpClientFactory.create(networkModule, loggingLevelProvider, userManagerProvider, logoutUseCaseProvider);
        this.apiServiceProvider = ApiServiceFactory.create(networkModule, okHttpClientProvider, jsonConverterProvider);
        this.tokenRefresherProvider = DoubleCheck.provider(NetworkHelper_Factory.create(apiServiceProvider, userManagerProvider));
        this.uploadOkHttpClientProvider = OkHttpClientFactory.create(httpModule, loggingLevelProvider);
        this.apiHelperProvider = ApiHelperFactory.create(httpModule, uploadOkHttpClientProvider);

        this.locationUpdateManagerImplProvider = DoubleCheck.provider(ConnectivityServiceFactory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider));
        this.locationCallbackProvider = () -> appModule.provideLocationCallback(locationUpdateManagerImplProvider.get());
        this.searchSettingsStore2Provider = DoubleCheck.provider(PrefsProviderFactory.create(sharedPreferencesProvider));
        this.searchSettingsStoreProvider = () -> appModule.provideSearchSettingsStore(searchSettingsStore2Provider.get());
        this.locationTrackerProvider = DoubleCheck.provider(LocationServiceFactory.create(contextProvider, featureFlagsProvider, geocoderProvider, locationCallbackProvider, searchSettingsStoreProvider));
        this.syncControllerProvider = () -> appModule.provideSyncController(locationTrackerProvider.get());
        this.userDictionarySynchronizeManagerImplProvider = DoubleCheck.provider(com.rennevex.parrotone.notifications.WordRepositoryFactory.create(apiServiceProvider, wordDaoProvider, phraseDaoProvider, wordToWordDaoProvider, wordToPhraseDaoProvider, phraseToWordDaoProvider, phraseToPhraseDaoProvider));
        this.booleanQueryRepositoryProvider = BooleanQueryRepositoryFactory.create(appModule, userDictionarySynchronizeManagerImplProvider);
        this.counterManagerImplProvider = DoubleCheck.provider(PrefsStoreFactory.create(apiServiceProvider, booleanQueryRepositoryProvider, sharedPreferencesProvider));
        this.wordRepositoryProvider = WordRepositoryFactory.create(appModule, counterManagerImplProvider);
        this.userWordManagerImplProvider = DoubleCheck.provider(NotificationServiceFactory.create(contextProvider, userWordDaoProvider, wordDaoProvider, serviceCallbacksProvider, wordRepositoryProvider));
        this.userWordStoreProvider = UserWordStoreFactory.create(appModule, userWordManagerImplProvider);
        this.cursorStoreImplProvider = DoubleCheck.provider(SessionStoreProvider.getInstance());
        this.sessionStoreProvider = SessionStoreFactory.create(appModule, cursorStoreImplProvider);
        this.topicSubscriberProvider = DoubleCheck.provider(TopicSubscriberFactory.create(sharedPreferencesProvider));
        this.conversationCallbacksProvider = () -> appModule.provideConversationCallbacks(topicSubscriberProvider.get());
        this.conversationParrotRepositoryProvider = DoubleCheck.provider(ServiceProviderFactory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider, conversationParrotDaoProvider, userManagerProvider, conversationCallbacksProvider));
        this.contactsRepositoryProvider = DoubleCheck.provider(ChatService_Factory.create(appProvider, apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider, contactDaoProvider, sharedPreferencesProvider));
        this.notificationDispatcherProvider = DoubleCheck.provider(MainRepositoryFactory.create(contextProvider, userManagerProvider, sharedPreferencesProvider, featureFlagsProvider, conversationCallbacksProvider, sessionStoreProvider, conversationParrotRepositoryProvider, contactsRepositoryProvider));
        this.notificationStoreProvider = () -> appModule.provideNotificationStore(notificationDispatcherProvider.get());
        this.smsNotifierProvider = DoubleCheck.provider(SearchRepositoryFactory.create(contextProvider, smsConversationDaoProvider, smsMessageDaoProvider, sessionStoreProvider, sharedPreferencesProvider));
        this.timeCallbackProvider = () -> appModule.provideTimeCallback(smsNotifierProvider.get());
        this.networkSyncCallbackProvider = DoubleCheck.provider((Provider<NetworkSyncCallback>) () -> new NetworkSyncCallback(apiServiceProvider.get(), connectivityManagerProvider.get(), tokenRefresherProvider.get()));
        this.refreshableProvider = () -> appModule.provideRefreshable(networkSyncCallbackProvider.get());
        this.soundEffectsProvider = DoubleCheck.provider(AppPrefsFactory.create(appProvider, sharedPreferencesProvider));
        this.soundManagerProvider = SoundManagerProvider.create(appModule, soundEffectsProvider);
        this.hintManagerImplProvider = DoubleCheck.provider(WordViewModelFactory.create(phraseDaoProvider, wordDaoProvider, phraseToPhraseDaoProvider, phraseToWordDaoProvider, wordToPhraseDaoProvider, wordToWordDaoProvider, dictionaryDaoProvider, wordRepositoryProvider));
        this.wordLoaderProvider = () -> appModule.provideWordLoader(hintManagerImplProvider.get());

        // Search and premium screens
        this.searchRepositoryProvider = DoubleCheck.provider(ContactRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider, searchUserDaoProvider, searchSettingsStoreProvider));
        this.billingClientLifecycleProvider = DoubleCheck.provider(BillingClientLifecycleFactory.create(appProvider, userManagerProvider));
        this.billingRepositoryProvider = ConnectivityRepository_Factory.create(apiServiceProvider, connectivityManagerProvider, tokenRefresherProvider);
        this.searchFragmentSubcomponentFactoryProvider = SearchFragmentSubcomponentFactory::new;
        this.searchSettingsActivitySubcomponentFactoryProvider = SearchSettingsActivitySubcomponentFactory::new;
        this.searchFilterFragmentSubcomponentFactoryProvider = SearchFilterFragmentSubcomponentFactory::new;
        this.searchSortFragmentSubcomponentFactoryProvider = SearchSortFragmentSubcomponentFactory::new;
        this.searchSortMapActivitySubcomponentFactoryProvider = SearchSortMapActivitySubcomponentFactory::new;
        this.premiumOverviewSubcomponentFactoryProvider = PremiumOverviewSubcomponentFactory::new;
        this.buyPremiumSubcomponentFactoryProvider = BuyPremiumSubcomponentFactory::new;
    }

    /**
     * The injector factories of the screens and of the Android components, keyed by class. Screen
     * subcomponents are added here as their screens join the app.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactoryMap() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
        // Search and premium screens
        map.put(SearchFragment.class, (Provider) searchFragmentSubcomponentFactoryProvider);
        map.put(SearchSettingsActivity.class, (Provider) searchSettingsActivitySubcomponentFactoryProvider);
        map.put(SearchFilterFragment.class, (Provider) searchFilterFragmentSubcomponentFactoryProvider);
        map.put(SearchSortFragment.class, (Provider) searchSortFragmentSubcomponentFactoryProvider);
        map.put(SearchSortMapActivity.class, (Provider) searchSortMapActivitySubcomponentFactoryProvider);
        map.put(PremiumOverviewActivity.class, (Provider) premiumOverviewSubcomponentFactoryProvider);
        map.put(BuyPremiumActivity.class, (Provider) buyPremiumSubcomponentFactoryProvider);
        return map;
    }

    /**
     * Built on every call from the injector factory map and an empty string-keyed map, so a class
     * missing from the factory map cannot be injected.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
        return DispatchingAndroidInjector_Factory.newInstance(androidInjectorFactoryMap(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * The view-model providers keyed by class; screens add theirs as they join the app.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviderMap() {
        Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new LinkedHashMap<>();
        // Search and premium screens
        map.put(SearchFragmentViewModel.class, (Provider) SearchViewModelFactory.create(searchSettingsStoreProvider, featureFlagsProvider, searchRepositoryProvider, syncControllerProvider, searchUserDaoProvider));
        map.put(SearchSettingsViewModel.class, (Provider) SearchSettingsViewModelFactory.create(searchSettingsStoreProvider, syncControllerProvider, userManagerProvider));
        map.put(SearchSortMapViewModel.class, (Provider) SearchSortMapViewModelFactory.create(searchSettingsStoreProvider));
        map.put(PremiumViewModel.class, (Provider) PremiumOverviewFactory.create(userManagerProvider));
        map.put(BuyPremiumViewModel.class, (Provider) BuyPremiumFactory.create(userManagerProvider, billingClientLifecycleProvider, billingRepositoryProvider, serviceCallbacksProvider));
        return map;
    }

    /**
     * A new factory per call, over the current view-model map.
     */
    ViewModelFactory viewModelFactory() {
        return new ViewModelFactory(viewModelProviderMap());
    }

    /**
     * The dispatching injector is set first, then the field setters. Each setter calls get(), so
     * the stored objects are created eagerly at this point rather than on first use.
     */
    private App injectApp(App instance) {
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        AppFieldSetters.setDatabase(instance, dictionaryDaoProvider.get());
        AppFieldSetters.setSettings(instance, serviceCallbacksProvider.get());
        AppFieldSetters.setPreferences(instance, notificationStoreProvider.get());
        return instance;
    }

    @Override
    public void inject(App app) {
        injectApp(app);
    }

    // Search and premium screens: one factory/injector pair per screen.
    private final class SearchFragmentSubcomponentFactory implements SearchComponent.SearchSubcomponent {
        @Override
        public AndroidInjector<SearchFragment> create(SearchFragment arg0) {
            Preconditions.checkNotNull(arg0);
            return new SearchFragmentSubcomponentImpl();
        }
    }

    private final class SearchFragmentSubcomponentImpl implements SearchComponent {
        @Override
        public void inject(SearchFragment arg0) {
            DaggerFragment_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            SearchFragmentInjector.setViewModelFactory(arg0, viewModelFactory());
            SearchFragmentInjector.setPreferences(arg0, syncControllerProvider.get());
        }
    }

    private final class SearchSettingsActivitySubcomponentFactory implements SearchSettingsActivityComponent.SearchSettingsActivityComponentBuilder {
        @Override
        public AndroidInjector<SearchSettingsActivity> create(SearchSettingsActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new SearchSettingsActivitySubcomponentImpl();
        }
    }

    private final class SearchSettingsActivitySubcomponentImpl implements SearchSettingsActivityComponent {
        @Override
        public void inject(SearchSettingsActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            SearchSettingsActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class SearchFilterFragmentSubcomponentFactory implements FilterActivityComponent.FilterActivityComponentBuilder {
        @Override
        public AndroidInjector<SearchFilterFragment> create(SearchFilterFragment arg0) {
            Preconditions.checkNotNull(arg0);
            return new SearchFilterFragmentSubcomponentImpl();
        }
    }

    private final class SearchFilterFragmentSubcomponentImpl implements FilterActivityComponent {
        @Override
        public void inject(SearchFilterFragment arg0) {
            DaggerFragment_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            FilterActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class SearchSortFragmentSubcomponentFactory implements SortActivityComponent.SortActivityComponentBuilder {
        @Override
        public AndroidInjector<SearchSortFragment> create(SearchSortFragment arg0) {
            Preconditions.checkNotNull(arg0);
            return new SearchSortFragmentSubcomponentImpl();
        }
    }

    private final class SearchSortFragmentSubcomponentImpl implements SortActivityComponent {
        @Override
        public void inject(SearchSortFragment arg0) {
            DaggerFragment_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            SortActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class SearchSortMapActivitySubcomponentFactory implements SearchSortMapActivityComponent.SearchSortMapActivityComponentBuilder {
        @Override
        public AndroidInjector<SearchSortMapActivity> create(SearchSortMapActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new SearchSortMapActivitySubcomponentImpl();
        }
    }

    private final class SearchSortMapActivitySubcomponentImpl implements SearchSortMapActivityComponent {
        @Override
        public void inject(SearchSortMapActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            SearchSortMapActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class PremiumOverviewSubcomponentFactory implements PremiumOverviewComponent.PremiumOverviewSubcomponent {
        @Override
        public AndroidInjector<PremiumOverviewActivity> create(PremiumOverviewActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new PremiumOverviewSubcomponentImpl();
        }
    }

    private final class PremiumOverviewSubcomponentImpl implements PremiumOverviewComponent {
        @Override
        public void inject(PremiumOverviewActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            PremiumOverviewInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class BuyPremiumSubcomponentFactory implements BuyPremiumComponent.BuyPremiumSubcomponent {
        @Override
        public AndroidInjector<BuyPremiumActivity> create(BuyPremiumActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new BuyPremiumSubcomponentImpl();
        }
    }

    private final class BuyPremiumSubcomponentImpl implements BuyPremiumComponent {
        @Override
        public void inject(BuyPremiumActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            BuyPremiumInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }
}
