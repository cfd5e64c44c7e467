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
import com.rennevex.parrotone.conversation.TargetBinder;
import com.rennevex.parrotone.receivers.ReceiverInjector;
import com.rennevex.parrotone.receivers.ReceiverTarget;
import com.rennevex.parrotone.receivers.ServiceInjector;
import com.rennevex.parrotone.receivers.ServiceTarget;
import com.rennevex.parrotone.receivers.SmsDeliveredReceiver;
import com.rennevex.parrotone.receivers.SmsReceiver;
import com.rennevex.parrotone.receivers.SmsSentReceiver;
import com.rennevex.parrotone.ui.conversation.SmsConversationActivity;
import com.rennevex.parrotone.ui.conversation.SmsConversationComponent;
import com.rennevex.parrotone.ui.conversation.SmsConversationInjector;
import com.rennevex.parrotone.ui.conversation.SmsConversationViewModel;
import com.rennevex.parrotone.ui.conversation.SmsConversationViewModelProvider;
import com.rennevex.parrotone.usecase.DeleteSmsConversations;
import com.rennevex.parrotone.usecase.ItemPresenterFactory;
import com.rennevex.parrotone.usecase.ListPresenterFactory;
import com.rennevex.parrotone.usecase.LogoutUseCase;
import com.rennevex.parrotone.usecase.MarkReadTask;
import com.rennevex.parrotone.usecase.PrimaryPresenterFactory;
import com.rennevex.parrotone.usecase.SecondaryPresenterFactory;
import com.rennevex.parrotone.usecase.SendSmsUseCase;
import com.rennevex.parrotone.usecase.SmsConversationPresenter;
import com.rennevex.parrotone.usecase.SmsHandler;
import com.rennevex.parrotone.usecase.ThreadArchiveUseCase;
import com.rennevex.parrotone.usecase.SearchPresenterFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import com.google.gson.Gson;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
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
    /**
     * The SMS tasks are unscoped: each get() builds a new one over the shared DAOs.
     */
    private Provider<DeleteSmsConversations> deleteSmsConversationsProvider;
    private Provider<MarkReadTask> markReadTaskProvider;
    private Provider<SendSmsUseCase> sendSmsUseCaseProvider;
    private Provider<ThreadArchiveUseCase> threadArchiveUseCaseProvider;
    private Provider<SmsConversationViewModel> smsConversationViewModelProvider;
    private Provider<SmsConversationComponent.SmsConversationComponentBuilder> smsConversationComponentBuilderProvider;
    private Provider<SmsReceiverInjector.Builder> smsReceiverInjectorBuilderProvider;
    private Provider<ReceiverMembersInjector.Builder> receiverMembersInjectorBuilderProvider;
    private Provider<ServiceTargetInjector.Builder> serviceTargetInjectorBuilderProvider;
    private Provider<SmsResultReceiverInjectorFactory> smsResultReceiverInjectorFactoryProvider;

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

        this.deleteSmsConversationsProvider = PrimaryPresenterFactory.create(smsConversationDaoProvider, timeCallbackProvider);
        this.markReadTaskProvider = SecondaryPresenterFactory.create(smsConversationDaoProvider, smsMessageDaoProvider, timeCallbackProvider);
        this.sendSmsUseCaseProvider = ItemPresenterFactory.create(smsMessageDaoProvider);
        this.threadArchiveUseCaseProvider = ListPresenterFactory.create(smsConversationDaoProvider, smsMessageDaoProvider);
        this.smsConversationViewModelProvider = SmsConversationViewModelProvider.create(userManagerProvider, messageDaoProvider, threadArchiveUseCaseProvider, markReadTaskProvider, sendSmsUseCaseProvider, conversationDaoProvider, smsConversationDaoProvider, sessionStoreProvider, wordLoaderProvider, sharedPreferencesProvider, userWordStoreProvider);
        this.smsConversationComponentBuilderProvider = SmsConversationComponentBuilder::new;
        this.smsReceiverInjectorBuilderProvider = SmsReceiverInjectorFactory::new;
        this.receiverMembersInjectorBuilderProvider = ReceiverTargetInjectorFactory::new;
        this.serviceTargetInjectorBuilderProvider = ServiceTargetInjectorFactory::new;
        this.smsResultReceiverInjectorFactoryProvider = SmsResultReceiverInjectorFactory::new;
    }

    /**
     * The injector factories of the screens and of the Android components, keyed by class. Screen
     * subcomponents are added here as their screens join the app.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactoryMap() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
        map.put(SmsConversationActivity.class, (Provider) smsConversationComponentBuilderProvider);
        map.put(SmsReceiver.class, (Provider) smsReceiverInjectorBuilderProvider);
        map.put(ReceiverTarget.class, (Provider) receiverMembersInjectorBuilderProvider);
        map.put(ServiceTarget.class, (Provider) serviceTargetInjectorBuilderProvider);
        map.put(SmsSentReceiver.class, (Provider) smsResultReceiverInjectorFactoryProvider);
        map.put(SmsDeliveredReceiver.class, (Provider) smsResultReceiverInjectorFactoryProvider);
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
        Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new HashMap<>();
        map.put(SmsConversationViewModel.class, (Provider) smsConversationViewModelProvider);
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

    private final class SmsConversationComponentBuilder implements SmsConversationComponent.SmsConversationComponentBuilder {
        @Override
        public SmsConversationComponent create(SmsConversationActivity activity) {
            Preconditions.checkNotNull(activity);
            return new SmsConversationComponentImpl();
        }
    }

    /**
     * The SMS conversation screen: the input's sound and analytics, the delete and archive tasks
     * (a new archive task per screen), the open-thread store and the view models.
     */
    private final class SmsConversationComponentImpl implements SmsConversationComponent {
        @Override
        public void inject(SmsConversationActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            TargetBinder.setTargetView(instance, soundManagerProvider.get());
            TargetBinder.setTargetAdapter(instance, serviceCallbacksProvider.get());
            SmsConversationInjector.injectViewModelFactory(instance, viewModelFactory());
            SmsConversationInjector.injectImageLoader(instance, sessionStoreProvider.get());
            SmsConversationInjector.injectPresenter(instance, new SmsConversationPresenter(smsConversationDaoProvider.get()));
            SmsConversationInjector.injectSettings(instance, deleteSmsConversationsProvider.get());
        }
    }

    private final class SmsReceiverInjectorFactory implements SmsReceiverInjector.Builder {
        @Override
        public SmsReceiverInjector create(SmsReceiver receiver) {
            Preconditions.checkNotNull(receiver);
            // A new handler for every received SMS, over the shared DAOs and notifier.
            return instance -> com.rennevex.parrotone.receivers.SmsReceiverInjector.injectDependency(instance,
                    new SmsHandler(smsConversationDaoProvider.get(), smsMessageDaoProvider.get(), timeCallbackProvider.get()));
        }
    }

    private final class ReceiverTargetInjectorFactory implements ReceiverMembersInjector.Builder {
        @Override
        public ReceiverMembersInjector create(ReceiverTarget target) {
            Preconditions.checkNotNull(target);
            return instance -> {
                ReceiverInjector.injectFirstDependency(instance, timeCallbackProvider.get());
                ReceiverInjector.injectSecondDependency(instance, syncRepositoryProvider.get());
            };
        }
    }

    private final class ServiceTargetInjectorFactory implements ServiceTargetInjector.Builder {
        @Override
        public ServiceTargetInjector create(ServiceTarget target) {
            Preconditions.checkNotNull(target);
            return instance -> {
                ServiceInjector.injectFirstDependency(instance, markReadTaskProvider.get());
                ServiceInjector.injectSecondDependency(instance, threadArchiveUseCaseProvider.get());
            };
        }
    }

    /**
     * The send and delivery reports of an SMS: each receiver gets the SMS message DAO.
     */
    private final class SmsResultReceiverInjectorFactory implements AndroidInjector.Factory<Object> {
        @Override
        public AndroidInjector<Object> create(Object receiver) {
            Preconditions.checkNotNull(receiver);
            return instance -> {
                if (instance instanceof SmsSentReceiver) {
                    ((SmsSentReceiver) instance).messageDao = smsMessageDaoProvider.get();
                } else {
                    ((SmsDeliveredReceiver) instance).messageDao = smsMessageDaoProvider.get();
                }
            };
        }
    }
}
