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
import com.rennevex.parrotone.usecase.SearchPresenterFactory;

import com.rennevex.parrotone.conversation.TargetBinder;
import com.rennevex.parrotone.fcm.MessagingBroadcastReceiver;
import com.rennevex.parrotone.repository.BadgeRepository;
import com.rennevex.parrotone.repository.ImageUploader;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsActivity;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsComponent;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsInjector;
import com.rennevex.parrotone.ui.conversation.details.ConversationDetailsProvider;
import com.rennevex.parrotone.ui.messages.MessagesFragment;
import com.rennevex.parrotone.ui.messages.MessagesFragmentInjector;
import com.rennevex.parrotone.ui.messages.MessagesFragmentViewModel;
import com.rennevex.parrotone.ui.messages.MessagesSubcomponent;
import com.rennevex.parrotone.ui.messages.MessagesViewModelFactory;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageActivity;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageActivityInjector;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageSubcomponent;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageViewModel;
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageViewModelFactory;
import com.rennevex.parrotone.ui.parrotConversation.ConversationViewModel;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivityInjector;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationPresenterFactory;
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationSubcomponent;
import com.rennevex.parrotone.usecase.DeleteSmsConversations;
import com.rennevex.parrotone.usecase.PrimaryPresenterFactory;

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
    // Chat screens
    private Provider<ImageUploader> imageUploaderProvider;
    private Provider<BadgeRepository> badgeRepositoryProvider;
    private Provider<DeleteSmsConversations> deleteSmsConversationsProvider;
    private Provider<ParrotConversationSubcomponent.Builder> parrotConversationActivitySubcomponentFactoryProvider;
    private Provider<MessagesSubcomponent.Builder> messagesFragmentSubcomponentFactoryProvider;
    private Provider<NewMessageSubcomponent.Builder> newMessageActivitySubcomponentFactoryProvider;
    private Provider<ConversationDetailsComponent.ConversationDetailsComponentBuilder> conversationDetailsActivitySubcomponentFactoryProvider;
    private Provider<MessagingBroadcastReceiverInjector.Builder> messagingBroadcastReceiverSubcomponentFactoryProvider;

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

        // Chat screens
        this.imageUploaderProvider = DoubleCheck.provider((Provider<ImageUploader>) () -> new ImageUploader(apiServiceProvider.get(), apiHelperProvider.get(), connectivityManagerProvider.get(), appProvider.get()));
        this.badgeRepositoryProvider = DoubleCheck.provider((Provider<BadgeRepository>) () -> new BadgeRepository(notificationCounterDaoProvider.get(), userManagerProvider.get()));
        this.deleteSmsConversationsProvider = PrimaryPresenterFactory.create(smsConversationDaoProvider, timeCallbackProvider);
        this.parrotConversationActivitySubcomponentFactoryProvider = ParrotConversationActivitySubcomponentFactory::new;
        this.messagesFragmentSubcomponentFactoryProvider = MessagesFragmentSubcomponentFactory::new;
        this.newMessageActivitySubcomponentFactoryProvider = NewMessageActivitySubcomponentFactory::new;
        this.conversationDetailsActivitySubcomponentFactoryProvider = ConversationDetailsActivitySubcomponentFactory::new;
        this.messagingBroadcastReceiverSubcomponentFactoryProvider = MessagingBroadcastReceiverSubcomponentFactory::new;
    }

    /**
     * The injector factories of the screens and of the Android components, keyed by class. Screen
     * subcomponents are added here as their screens join the app.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactoryMap() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
        // Chat screens
        map.put(ParrotConversationActivity.class, (Provider) parrotConversationActivitySubcomponentFactoryProvider);
        map.put(MessagesFragment.class, (Provider) messagesFragmentSubcomponentFactoryProvider);
        map.put(NewMessageActivity.class, (Provider) newMessageActivitySubcomponentFactoryProvider);
        map.put(ConversationDetailsActivity.class, (Provider) conversationDetailsActivitySubcomponentFactoryProvider);
        map.put(MessagingBroadcastReceiver.class, (Provider) messagingBroadcastReceiverSubcomponentFactoryProvider);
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
        // Chat screens
        map.put(ConversationViewModel.class, (Provider) ParrotConversationPresenterFactory.create(conversationParrotRepositoryProvider, sessionStoreProvider, imageUploaderProvider, soundManagerProvider, badgeRepositoryProvider, contextProvider, sharedPreferencesProvider, userManagerProvider, wordLoaderProvider, userWordStoreProvider));
        map.put(MessagesFragmentViewModel.class, (Provider) MessagesViewModelFactory.create(conversationDaoProvider, featureFlagsProvider, syncRepositoryProvider, conversationParrotRepositoryProvider, deleteSmsConversationsProvider, userManagerProvider));
        map.put(NewMessageViewModel.class, (Provider) NewMessageViewModelFactory.create(contactsRepositoryProvider, featureFlagsProvider, syncRepositoryProvider, contactDaoProvider, conversationParrotRepositoryProvider, userManagerProvider));
        map.put(com.rennevex.parrotone.ui.conversation.details.ConversationViewModel.class, (Provider) ConversationDetailsProvider.getInstance());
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

    // Chat screens
    private final class ParrotConversationActivitySubcomponentFactory implements ParrotConversationSubcomponent.Builder {
        @Override
        public AndroidInjector<ParrotConversationActivity> create(ParrotConversationActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new ParrotConversationActivitySubcomponentImpl();
        }
    }

    private final class ParrotConversationActivitySubcomponentImpl implements ParrotConversationSubcomponent {
        @Override
        public void inject(ParrotConversationActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            TargetBinder.setTargetView(arg0, soundManagerProvider.get());
            TargetBinder.setTargetAdapter(arg0, serviceCallbacksProvider.get());
            ParrotConversationActivityInjector.injectDialogManager(arg0, sessionStoreProvider.get());
            ParrotConversationActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class MessagesFragmentSubcomponentFactory implements MessagesSubcomponent.Builder {
        @Override
        public AndroidInjector<MessagesFragment> create(MessagesFragment arg0) {
            Preconditions.checkNotNull(arg0);
            return new MessagesFragmentSubcomponentImpl();
        }
    }

    private final class MessagesFragmentSubcomponentImpl implements MessagesSubcomponent {
        @Override
        public void inject(MessagesFragment arg0) {
            DaggerFragment_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            MessagesFragmentInjector.injectDialogManager(arg0, sessionStoreProvider.get());
            MessagesFragmentInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class NewMessageActivitySubcomponentFactory implements NewMessageSubcomponent.Builder {
        @Override
        public AndroidInjector<NewMessageActivity> create(NewMessageActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new NewMessageActivitySubcomponentImpl();
        }
    }

    private final class NewMessageActivitySubcomponentImpl implements NewMessageSubcomponent {
        @Override
        public void inject(NewMessageActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            NewMessageActivityInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class ConversationDetailsActivitySubcomponentFactory implements ConversationDetailsComponent.ConversationDetailsComponentBuilder {
        @Override
        public AndroidInjector<ConversationDetailsActivity> create(ConversationDetailsActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new ConversationDetailsActivitySubcomponentImpl();
        }
    }

    private final class ConversationDetailsActivitySubcomponentImpl implements ConversationDetailsComponent {
        @Override
        public void inject(ConversationDetailsActivity arg0) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(arg0, dispatchingAndroidInjectorOfObject());
            ConversationDetailsInjector.injectViewModelFactory(arg0, viewModelFactory());
        }
    }

    private final class MessagingBroadcastReceiverSubcomponentFactory implements MessagingBroadcastReceiverInjector.Builder {
        @Override
        public AndroidInjector<MessagingBroadcastReceiver> create(MessagingBroadcastReceiver arg0) {
            Preconditions.checkNotNull(arg0);
            return new MessagingBroadcastReceiverSubcomponentImpl();
        }
    }

    private final class MessagingBroadcastReceiverSubcomponentImpl implements MessagingBroadcastReceiverInjector {
        @Override
        public void inject(MessagingBroadcastReceiver arg0) {
            com.rennevex.parrotone.fcm.MessagingBroadcastReceiverInjector.injectAppPreferences(arg0, notificationStoreProvider.get());
        }
    }
}
