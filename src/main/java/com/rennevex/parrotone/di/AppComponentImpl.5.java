/*
 * Builds and holds the app's object graph out of Dagger providers. initializeCoreBindings creates
 * the providers for the databases, HTTP clients, services, repositories and most view models. It
 * wraps shared objects in DoubleCheck, so each is built once on its first get() and then reused.
 * initializeFeatureBindings adds the remaining view-model providers on top of those fields.
 * injectApp hands parts of the finished graph to the App, and the nested builder and injector
 * classes give the likes-or-observations activity and fragment their injectors and the component's
 * view-model factory. Objects are built only when a get() call reaches their provider, not while
 * the providers are being linked.
 */
package com.rennevex.parrotone.di;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Geocoder;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.AppFieldSetters;
import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.database.AppDatabase;
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsActivity;

import java.util.Collections;

import javax.inject.Provider;

import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

// Dependency wiring of the app: creates the providers for the repositories, services and view models,
// and the injectors and builders for the likes and observations screens.
public final class AppComponentImpl implements AppComponent {
  /**
   * Provider fields shared by both initialize methods and by the injector methods. Each is
   * assigned during initialization and then read by later bindings. Because a factory keeps the
   * provider objects it receives, a field has to hold its provider before any line passes it on.
   */
  private Provider<com.rennevex.parrotone.service.ProfileStore> profileStoreProvider;
  private Provider<com.rennevex.parrotone.repository.WordsRepositoryImpl> wordsRepositoryImplProvider;
  private Provider<com.rennevex.parrotone.service.ProfileNotificationService> profileNotificationServiceProvider;
  private Provider<com.rennevex.parrotone.repository.WordsRepository> wordsRepositoryProvider;
  private Provider<com.rennevex.parrotone.repository.cache.ConversationCacheImpl> conversationCacheImplProvider;
  private Provider<com.rennevex.parrotone.ui.post.details.PostDetailsViewModel> postDetailsViewModelProvider;
  private Provider<com.rennevex.parrotone.repository.cache.ConversationCache> conversationCacheProvider;
  private Provider<com.rennevex.parrotone.ui.post.create.CreatePostViewModel> createPostViewModelProvider;
  private Provider<com.rennevex.parrotone.service.sync.ConversationSyncImpl> conversationSyncImplProvider;
  private Provider<com.rennevex.parrotone.ui.settings.SettingsViewModel> settingsViewModelProvider;
  private Provider<com.rennevex.parrotone.service.sync.ConversationSync> conversationSyncProvider;
  private Provider<com.rennevex.parrotone.ui.profile.info.ProfileInfoViewModel> profileInfoViewModelProvider;
  private Provider<com.rennevex.parrotone.repository.ChatRepositoryImpl> chatRepositoryImplProvider;
  private Provider<com.rennevex.parrotone.domain.LoadConversationInteractor> loadConversationInteractorProvider;
  private Provider<App> appProvider;
  private Provider<com.rennevex.parrotone.repository.AppSettingsRepositoryImpl> appSettingsRepositoryImplProvider;
  private Provider<com.rennevex.parrotone.domain.SendMessageInteractor> sendMessageInteractorProvider;
  private Provider<Context> contextProvider;
  private Provider<com.rennevex.parrotone.repository.AppSettingsRepository> appSettingsRepositoryProvider;
  private Provider<com.rennevex.parrotone.domain.ConversationUpdatesInteractor> conversationUpdatesInteractorProvider;
  private Provider<AppDatabase> appDatabaseProvider;
  private Provider<BillingClientLifecycle> billingClientLifecycleProvider;
  private Provider<com.rennevex.parrotone.ui.conversation.ConversationViewModel> conversationViewModelProvider;
  /**
   * Yields a DictionaryDao. injectApp passes its value to AppFieldSetters.setDatabase, and the
   * dictionary repository binding takes this provider as well.
   */
  private Provider<com.rennevex.parrotone.database.dao.DictionaryDao> appStorageProvider;
  private Provider<Geocoder> geocoderProvider;
  private Provider<com.rennevex.parrotone.ui.settings.password.change.ChangePasswordViewModel> changePasswordViewModelProvider;
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private Provider<com.rennevex.parrotone.repository.PlaceRepositoryImpl> placeRepositoryImplProvider;
  private Provider<com.rennevex.parrotone.ui.profile.photos.ProfilePhotosViewModel> profilePhotosViewModelProvider;
  private Provider<g.c.c.f_2> gsonProvider;
  private Provider<com.rennevex.parrotone.repository.PlaceRepository> placeRepositoryProvider;
  private Provider<com.rennevex.parrotone.ui.settings.notifications.NotificationSettingsViewModel> notificationSettingsViewModelProvider;
  private Provider<com.rennevex.parrotone.database.dao.ContactDao> contactDaoProvider;
  private Provider<com.rennevex.parrotone.repository.SearchSettingsStoreImpl> searchSettingsStoreImplProvider;
  private Provider<com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordViewModel> resetPasswordViewModelProvider;
  private Provider<com.rennevex.parrotone.database.dao.AccountDao> accountDaoProvider;
  private Provider<com.rennevex.parrotone.notifications.SearchSettingsStore> searchSettingsStoreProvider;
  private Provider<com.rennevex.parrotone.ui.settings.credibility.CredibilityViewModel> credibilityViewModelProvider;
  private Provider<ContentResolver> contentResolverProvider;
  private Provider<com.rennevex.parrotone.repository.UserLocationRepositoryImpl> userLocationRepositoryImplProvider;
  private Provider<com.rennevex.parrotone.ui.settings.credibility.email.CredibilityEmailViewModel> credibilityEmailViewModelProvider;
  private Provider<com.rennevex.parrotone.database.dao.ChatDao> chatDaoProvider;
  private Provider<com.rennevex.parrotone.repository.UserLocationRepository> userLocationRepositoryProvider;
  private Provider<com.rennevex.parrotone.ui.profile.themes.ThemesViewModel> themesViewModelProvider;
  private Provider<com.rennevex.parrotone.repository.AppStateStore> appStateStoreProvider;
  private Provider<com.rennevex.parrotone.ui.profile.notifications.ProfileNotificationsViewModel> profileNotificationsViewModelProvider;
  private Provider<com.rennevex.parrotone.repository.DeviceRepository> deviceRepositoryProvider;
  private Provider<com.rennevex.parrotone.ui.main.MainViewModel> mainViewModelProvider;
  private Provider<com.rennevex.parrotone.service.ActivityService> activityServiceProvider;
  private Provider<com.rennevex.parrotone.ui.contacts.ContactsViewModel> contactsViewModelProvider;
  private Provider<com.rennevex.parrotone.device.ContactReader> contactReaderProvider;
  private Provider<com.rennevex.parrotone.repository.ChatRepository> chatRepositoryProvider;
  private Provider<com.rennevex.parrotone.domain.ConversationListInteractor> conversationListInteractorProvider;
  private Provider<com.rennevex.parrotone.ui.settings.password.change.ChangePasswordSubcomponent.Builder> changePasswordSubcomponentBuilderProvider;
  private Provider<com.rennevex.parrotone.device.PhoneNumberNormalizer> phoneNumberNormalizerProvider;
  private Provider<com.rennevex.parrotone.ui.messages.MessagesViewModel> messagesViewModelProvider;
  private Provider<com.rennevex.parrotone.database.dao.ConversationDao> conversationDaoProvider;
  private Provider<com.rennevex.parrotone.service.PostService> postServiceProvider;
  private Provider<com.rennevex.parrotone.service.sync.ContactsSyncImpl> contactsSyncImplProvider;
  private Provider<com.rennevex.parrotone.service.UserService> userServiceProvider;
  private Provider<com.rennevex.parrotone.service.sync.ContactsSync> contactsSyncProvider;
  /**
   * Module instance handed to the static AppModule provide methods whenever an object is built
   * directly, as in createSyncRepository and createRemoteSource, instead of through a stored
   * provider.
   */
  private final AppModule appModule;

  /**
   * Order matters throughout this method: each factory keeps the provider objects it gets at
   * create time. Many lines therefore assign a field and keep a local reference in the same
   * expression, such as conversationDaoRef, and pass that local to the next factory that needs it.
   */
  private void initializeCoreBindings(AppModule appModule, NetworkModule networkModule,
      ExternalApiModule externalApiModule, DatabaseModule databaseModule, App appParam) {
    // The conversation DAO is memoized by DoubleCheck. The contacts sync below, the sync manager
    // and the conversation sync all share the one DAO taken from appDatabaseProvider.
    Provider conversationDaoRef = conversationDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideConversationDaoFactory.create(databaseModule, appDatabaseProvider));
    // Neither contactsSyncProvider nor its ContactsSyncImpl factory is memoized. Each get() builds
    // a new ContactsSyncImpl through its factory and passes it to the module's provide method. It
    // also receives the conversation DAO through the local set on the line above.
    contactsSyncProvider = AppModule_ProvideContactsSyncFactory.create(appModule, contactsSyncImplProvider = com.rennevex.parrotone.service.sync.ContactsSyncImpl_Factory.create(contextProvider, chatDaoProvider, contactReaderProvider, phoneNumberNormalizerProvider, contactDaoProvider, conversationDaoRef));
    // The message reader binding is kept as its concrete factory type so it can be handed straight
    // to the sync manager factory. A Dagger factory is itself a Provider, so it fits that
    // parameter.
    AppModule_ProvideMessageReaderFactory messageReaderFactory = (AppModule_ProvideMessageReaderFactory) (messageReaderProvider = AppModule_ProvideMessageReaderFactory.create(appModule, messageReaderImplProvider = com.rennevex.parrotone.device.MessageReaderImpl_Factory.create(contextProvider, deviceRepositoryProvider)));
    // Memoization sits on SyncManagerImpl, so the contacts sync, readers, normalizer, DAOs and
    // preferences it depends on are fixed at its first get(). The outer syncManagerProvider is not
    // wrapped, but it always starts from that one impl.
    syncManagerProvider = AppModule_ProvideSyncManagerFactory.create(appModule, syncManagerImplProvider = DoubleCheck.provider(com.rennevex.parrotone.service.sync.SyncManagerImpl_Factory.create(contentResolverProvider, contactsSyncProvider, contactReaderProvider, messageReaderFactory, phoneNumberNormalizerProvider, conversationDaoProvider, chatDaoProvider, contactDaoProvider, sharedPreferencesProvider)));
    Provider userDaoRef = userDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideUserDaoFactory.create(databaseModule, appDatabaseProvider));
    // SessionManager is memoized and needs syncManagerProvider and the user DAO, which is why both
    // are assigned just above. Almost every service and view model below takes
    // sessionManagerProvider.
    Provider sessionManagerRef = sessionManagerProvider = DoubleCheck.provider(com.rennevex.parrotone.repository.SessionManager_Factory.create(appProvider, sharedPreferencesProvider, gsonProvider, contactDaoProvider, accountDaoProvider, syncManagerProvider, userDaoRef));
    // Both the AuthenticationImpl and the Authentication binding are memoized, so every consumer,
    // the App included, gets the same object.
    authenticationProvider = DoubleCheck.provider(AppModule_ProvideAuthenticationFactory.create(appModule, authenticationImplProvider = DoubleCheck.provider(com.rennevex.parrotone.repository.AuthenticationImpl_Factory.create(appProvider, sessionManagerRef))));
    preferencesStoreProvider = DoubleCheck.provider(AppModule_ProvidePreferencesStoreFactory.create(appModule, preferencesStoreImplProvider = DoubleCheck.provider(com.rennevex.parrotone.repository.PreferencesStoreImpl_Factory.create(sharedPreferencesProvider))));
    memoryCacheProvider = AppModule_ProvideMemoryCacheFactory.create(appModule, memoryCacheImplProvider = DoubleCheck.provider(com.rennevex.parrotone.repository.cache.MemoryCacheImpl_Factory.create()));
    // One memoized logging level feeds both the main and the external HTTP clients.
    loggingLevelProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingLevelFactory.create(networkModule));
    // The session interceptor factory is not memoized. It is kept as a typed local so it can be
    // passed into the memoized OkHttp client factory below.
    com.rennevex.parrotone.domain.SessionInterceptor_Factory sessionInterceptorFactory = (com.rennevex.parrotone.domain.SessionInterceptor_Factory) (sessionInterceptorProvider = com.rennevex.parrotone.domain.SessionInterceptor_Factory.create(sessionManagerProvider,
        contextProvider));
    // Main API chain: logging level, session manager and interceptor feed a memoized OkHttpClient,
    // which feeds the memoized API service along with gsonProvider. Most services below call
    // through apiServiceProvider.
    apiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideApiServiceFactory.create(networkModule, okHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModule, loggingLevelProvider, sessionManagerProvider, sessionInterceptorFactory)), gsonProvider));
    connectivityManagerProvider = DoubleCheck.provider(AppModule_ProvideConnectivityManagerFactory.create(appModule, appProvider));
    // The error handler is memoized and takes the API service and session manager. Nearly every
    // service after this takes it, so it has to be assigned here.
    Provider apiErrorHandlerRef = apiErrorHandlerProvider = DoubleCheck.provider(com.rennevex.parrotone.service.ApiErrorHandler_Factory.create(apiServiceProvider, sessionManagerProvider));
    messageServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.MessageService_Factory.create(apiServiceProvider, connectivityManagerProvider, apiErrorHandlerRef, userDaoProvider, sessionManagerProvider, preferencesStoreProvider));
    Provider contactServiceRef = contactServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.ContactService_Factory.create(appProvider, apiServiceProvider, connectivityManagerProvider, apiErrorHandlerProvider, contactDaoProvider, sharedPreferencesProvider));
    // NotificationRepository depends on the message service and the contact service, so both are
    // assigned on the lines just before. Impl and binding are both memoized.
    notificationRepositoryProvider = DoubleCheck.provider(AppModule_ProvideNotificationRepositoryFactory.create(appModule, notificationRepositoryImplProvider = DoubleCheck.provider(com.rennevex.parrotone.repository.NotificationRepositoryImpl_Factory.create(contextProvider, sessionManagerProvider, sharedPreferencesProvider, deviceRepositoryProvider, preferencesStoreProvider, memoryCacheProvider, messageServiceProvider, contactServiceRef))));
    // The external API gets its own memoized OkHttp client, built only from the logging level. It
    // receives no session manager or session interceptor, unlike the main client.
    Provider externalApiServiceRef = externalApiServiceProvider = DoubleCheck.provider(ExternalApiModule_ProvideApiServiceFactory.create(externalApiModule, externalOkHttpClientProvider = DoubleCheck.provider(ExternalApiModule_ProvideOkHttpClientFactory.create(externalApiModule, loggingLevelProvider))));
    // LookupService combines the main and external API services. AccountService and PostService
    // take it next.
    Provider lookupServiceRef = lookupServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.LookupService_Factory.create(apiServiceProvider, externalApiServiceRef, connectivityManagerProvider, appProvider));
    accountServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.AccountService_Factory.create(apiServiceProvider, connectivityManagerProvider, lookupServiceRef, apiErrorHandlerProvider, sessionManagerProvider, preferencesStoreProvider, authenticationProvider));
    // ProfileStore is built from the account DAO and session manager. The profile notification
    // service right after uses the local reference.
    Provider profileStoreRef = profileStoreProvider = DoubleCheck.provider(com.rennevex.parrotone.service.ProfileStore_Factory.create(accountDaoProvider, sessionManagerProvider));
    profileNotificationServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.ProfileNotificationService_Factory.create(apiServiceProvider, connectivityManagerProvider, apiErrorHandlerProvider, profileStoreRef, notificationRepositoryProvider, sessionManagerProvider, appProvider));
    // Built inside out: a memoized ConversationCacheImpl goes behind the unmemoized
    // ConversationCache binding. That binding, plus context, conversation DAO and sync manager,
    // feeds a memoized ConversationSyncImpl behind the ConversationSync binding. The typed local
    // is reused for the chat repository.
    AppModule_ProvideConversationSyncFactory conversationSyncFactory = (AppModule_ProvideConversationSyncFactory) (conversationSyncProvider = AppModule_ProvideConversationSyncFactory.create(appModule,
        conversationSyncImplProvider = DoubleCheck.provider(com.rennevex.parrotone.service.sync.ConversationSyncImpl_Factory.create(conversationCacheProvider = AppModule_ProvideConversationCacheFactory.create(appModule,
        conversationCacheImplProvider = DoubleCheck.provider(com.rennevex.parrotone.repository.cache.ConversationCacheImpl_Factory.create())), contextProvider, conversationDaoProvider, syncManagerProvider))));
    // ChatRepositoryImpl is memoized here but bound to its interface further down, just before the
    // conversation list interactor needs it.
    chatRepositoryImplProvider = DoubleCheck.provider(com.rennevex.parrotone.repository.ChatRepositoryImpl_Factory.create(contextProvider, contactsSyncProvider, conversationSyncFactory, memoryCacheProvider, sharedPreferencesProvider));
    appSettingsRepositoryProvider = DoubleCheck.provider(AppModule_ProvideAppSettingsRepositoryFactory.create(appModule, appSettingsRepositoryImplProvider = DoubleCheck.provider(com.rennevex.parrotone.repository.AppSettingsRepositoryImpl_Factory.create(appProvider, sharedPreferencesProvider))));
    billingClientLifecycleProvider = DoubleCheck.provider(com.rennevex.parrotone.billing.BillingClientLifecycle_Factory.create(appProvider, sessionManagerProvider));
    // Not memoized: each get() calls the module's geocoder method again with the context.
    geocoderProvider = AppModule_ProvideGeocoderFactory.create(appModule, contextProvider);
    // The impl factory is unmemoized but the PlaceRepository binding is wrapped in DoubleCheck, so
    // consumers share one place repository.
    placeRepositoryProvider = DoubleCheck.provider(AppModule_ProvidePlaceRepositoryFactory.create(appModule, placeRepositoryImplProvider = com.rennevex.parrotone.repository.PlaceRepositoryImpl_Factory.create(apiServiceProvider, connectivityManagerProvider, apiErrorHandlerProvider)));
    Provider searchSettingsStoreRef = searchSettingsStoreProvider = DoubleCheck.provider(AppModule_ProvideSearchSettingsStoreFactory.create(appModule, searchSettingsStoreImplProvider = DoubleCheck.provider(com.rennevex.parrotone.repository.SearchSettingsStoreImpl_Factory.create(sharedPreferencesProvider))));
    // Neither the binding nor the impl is memoized, so each get() creates a new
    // UserLocationRepositoryImpl over the shared geocoder, place repository and search settings
    // store.
    userLocationRepositoryProvider = AppModule_ProvideUserLocationRepositoryFactory.create(appModule, userLocationRepositoryImplProvider = com.rennevex.parrotone.repository.UserLocationRepositoryImpl_Factory.create(contextProvider, deviceRepositoryProvider, geocoderProvider, placeRepositoryProvider, searchSettingsStoreRef));
    Provider appStateStoreRef = appStateStoreProvider = DoubleCheck.provider(com.rennevex.parrotone.repository.AppStateStore_Factory.create(sharedPreferencesProvider));
    // View-model factories are never wrapped in DoubleCheck here, so each get() constructs a new
    // view model from the memoized collaborators listed.
    mainViewModelProvider = com.rennevex.parrotone.ui.main.MainViewModel_Factory.create(sessionManagerProvider, accountServiceProvider, sharedPreferencesProvider, deviceRepositoryProvider, syncManagerProvider, appSettingsRepositoryProvider, billingClientLifecycleProvider, authenticationProvider, userLocationRepositoryProvider, appStateStoreRef, notificationRepositoryProvider, profileStoreProvider);
    contactsViewModelProvider = com.rennevex.parrotone.ui.contacts.ContactsViewModel_Factory.create(sessionManagerProvider, contactServiceProvider, syncManagerProvider, contactDaoProvider, deviceRepositoryProvider, sharedPreferencesProvider, profileStoreProvider);
    // Binds the memoized ChatRepositoryImpl to its interface. The typed local feeds the
    // conversation list interactor.
    AppModule_ProvideChatRepositoryFactory chatRepositoryFactory = (AppModule_ProvideChatRepositoryFactory) (chatRepositoryProvider = AppModule_ProvideChatRepositoryFactory.create(appModule, chatRepositoryImplProvider));
    // The interactor is unmemoized; the typed local is passed to the messages view model on the
    // next line.
    com.rennevex.parrotone.domain.ConversationListInteractor_Factory conversationListInteractorFactory = (com.rennevex.parrotone.domain.ConversationListInteractor_Factory) (conversationListInteractorProvider = com.rennevex.parrotone.domain.ConversationListInteractor_Factory.create(contactsSyncProvider,
        chatRepositoryFactory));
    messagesViewModelProvider = com.rennevex.parrotone.ui.messages.MessagesViewModel_Factory.create(chatDaoProvider, deviceRepositoryProvider, syncManagerProvider, messageServiceProvider, conversationListInteractorFactory, sessionManagerProvider);
    // PostService is memoized and must exist before UserService, which takes it as a dependency.
    Provider postServiceRef = postServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.PostService_Factory.create(apiServiceProvider, connectivityManagerProvider, apiErrorHandlerProvider, lookupServiceProvider, authenticationProvider, sessionManagerProvider));
    Provider userServiceRef = userServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.UserService_Factory.create(apiServiceProvider, connectivityManagerProvider, apiErrorHandlerProvider, contactDaoProvider, postServiceRef, preferencesStoreProvider, userDaoProvider));
    wallViewModelProvider = com.rennevex.parrotone.ui.wall.WallViewModel_Factory.create(sessionManagerProvider, postServiceProvider, userServiceRef, authenticationProvider, profileStoreProvider, contextProvider, sharedPreferencesProvider);
    // PremiumService is memoized and shared by the profile view model here and the buy-premium
    // view model in initializeFeatureBindings.
    Provider premiumServiceRef = premiumServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.PremiumService_Factory.create(apiServiceProvider, connectivityManagerProvider, apiErrorHandlerProvider));
    profileViewModelProvider = com.rennevex.parrotone.ui.profile.ProfileViewModel_Factory.create(accountServiceProvider, sessionManagerProvider, sharedPreferencesProvider, billingClientLifecycleProvider, premiumServiceRef);
    signViewModelProvider = com.rennevex.parrotone.ui.sign.SignViewModel_Factory.create(sessionManagerProvider, accountServiceProvider);
    phoneSignUpViewModelProvider = com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpViewModel_Factory.create(sessionManagerProvider, accountServiceProvider);
    mailSignUpViewModelProvider = com.rennevex.parrotone.ui.sign.mail.up.MailSignUpViewModel_Factory.create(sessionManagerProvider, accountServiceProvider);
    mailSignInViewModelProvider = com.rennevex.parrotone.ui.sign.mail.MailSignInViewModel_Factory.create(sessionManagerProvider, accountServiceProvider);
    completeProfileViewModelProvider = com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileViewModel_Factory.create(sessionManagerProvider, accountServiceProvider);
    // The status view model receives the whole AppDatabase and API service rather than individual
    // DAOs.
    statusViewModelProvider = com.rennevex.parrotone.ui.status.StatusViewModel_Factory.create(sessionManagerProvider, appDatabaseProvider, apiServiceProvider);
    contactDetailsServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.ContactDetailsService_Factory.create(apiServiceProvider, connectivityManagerProvider, apiErrorHandlerProvider, contactDaoProvider));
    // Search history lives in its own memoized database built from the context, separate from
    // appDatabaseProvider. Its DAO is memoized over that database.
    Provider searchHistoryDaoRef = searchHistoryDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideSearchHistoryDaoFactory.create(databaseModule, searchHistoryDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideSearchHistoryDatabaseFactory.create(databaseModule, contextProvider))));
    // SearchService reads the search history DAO and the search settings store, which was assigned
    // earlier, so search settings must come first.
    Provider searchServiceRef = searchServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.SearchService_Factory.create(apiServiceProvider, connectivityManagerProvider, apiErrorHandlerProvider, searchHistoryDaoRef, searchSettingsStoreProvider));
    contactDetailsViewModelProvider = com.rennevex.parrotone.ui.contacts.details.ContactDetailsViewModel_Factory.create(contactDetailsServiceProvider, messageServiceProvider, userServiceProvider, sessionManagerProvider, searchServiceRef, sharedPreferencesProvider, searchHistoryDaoProvider);
    // Six dictionary DAOs, each memoized over appDatabaseProvider. All of them must exist before
    // the downloader and repository lines below.
    wordDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideWordDaoFactory.create(databaseModule, appDatabaseProvider));
    categoryDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideCategoryDaoFactory.create(databaseModule, appDatabaseProvider));
    phraseDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidePhraseDaoFactory.create(databaseModule, appDatabaseProvider));
    translationDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideTranslationDaoFactory.create(databaseModule, appDatabaseProvider));
    tagDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideTagDaoFactory.create(databaseModule, appDatabaseProvider));
    Provider wordCategoryDaoRef = wordCategoryDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideWordCategoryDaoFactory.create(databaseModule, appDatabaseProvider));
    // The downloader impl is unmemoized, but the DictionaryDownloader binding is memoized, so one
    // downloader writes through the word, category, word-category, tag, translation and phrase
    // DAOs.
    Provider dictionaryDownloaderRef = dictionaryDownloaderProvider = DoubleCheck.provider(AppModule_ProvideDictionaryDownloaderFactory.create(appModule, dictionaryDownloaderImplProvider = com.rennevex.parrotone.repository.DictionaryDownloaderImpl_Factory.create(apiServiceProvider, categoryDaoProvider, wordDaoProvider, wordCategoryDaoRef, tagDaoProvider, translationDaoProvider, phraseDaoProvider)));
    // The updater combines the API service, the memoized downloader and shared preferences. It is
    // memoized behind its binding.
    Provider dictionaryUpdaterRef = dictionaryUpdaterProvider = DoubleCheck.provider(AppModule_ProvideDictionaryUpdaterFactory.create(appModule, dictionaryUpdaterImplProvider = com.rennevex.parrotone.repository.DictionaryUpdaterImpl_Factory.create(apiServiceProvider, dictionaryDownloaderRef, sharedPreferencesProvider)));
    // The dictionary repository reads all six DAOs, appStorageProvider and the updater. Post,
    // conversation and parrot view models share it.
    dictionaryRepositoryProvider = DoubleCheck.provider(AppModule_ProvideDictionaryRepositoryFactory.create(appModule, dictionaryRepositoryImplProvider = com.rennevex.parrotone.repository.DictionaryRepositoryImpl_Factory.create(wordDaoProvider, categoryDaoProvider, phraseDaoProvider, translationDaoProvider, tagDaoProvider, wordCategoryDaoProvider, appStorageProvider, dictionaryUpdaterRef)));
    Provider wordUsageDaoRef = wordUsageDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideWordUsageDaoFactory.create(databaseModule, appDatabaseProvider));
    // WordsRepository is memoized behind its binding and uses the word usage DAO, categories,
    // authentication and dictionary updater.
    Provider wordsRepositoryRef = wordsRepositoryProvider = DoubleCheck.provider(AppModule_ProvideWordsRepositoryFactory.create(appModule, wordsRepositoryImplProvider = com.rennevex.parrotone.repository.WordsRepositoryImpl_Factory.create(contextProvider, wordUsageDaoRef, categoryDaoProvider, authenticationProvider, dictionaryUpdaterProvider)));
    // Post details and create-post view models share the same memoized dictionary and words
    // repositories.
    postDetailsViewModelProvider = com.rennevex.parrotone.ui.post.details.PostDetailsViewModel_Factory.create(postServiceProvider, sessionManagerProvider, userServiceProvider, authenticationProvider, dictionaryRepositoryProvider, sharedPreferencesProvider, wordsRepositoryRef, contextProvider);
    createPostViewModelProvider = com.rennevex.parrotone.ui.post.create.CreatePostViewModel_Factory.create(sessionManagerProvider, postServiceProvider, appSettingsRepositoryProvider, dictionaryRepositoryProvider, sharedPreferencesProvider, wordsRepositoryProvider);
    settingsViewModelProvider = com.rennevex.parrotone.ui.settings.SettingsViewModel_Factory.create(sessionManagerProvider, accountServiceProvider, deviceRepositoryProvider, syncManagerProvider, authenticationProvider, notificationRepositoryProvider);
    profileInfoViewModelProvider = com.rennevex.parrotone.ui.profile.info.ProfileInfoViewModel_Factory.create(sessionManagerProvider, accountServiceProvider, appProvider);
    // The conversation interactors are unmemoized and built from the contacts sync and
    // conversation sync. The send interactor also takes the chat repository.
    loadConversationInteractorProvider = com.rennevex.parrotone.domain.LoadConversationInteractor_Factory.create(contactsSyncProvider, conversationSyncProvider);
    sendMessageInteractorProvider = com.rennevex.parrotone.domain.SendMessageInteractor_Factory.create(contactsSyncProvider, conversationSyncProvider, chatRepositoryProvider);
    com.rennevex.parrotone.domain.ConversationUpdatesInteractor_Factory conversationUpdatesInteractorFactory = (com.rennevex.parrotone.domain.ConversationUpdatesInteractor_Factory) (conversationUpdatesInteractorProvider = com.rennevex.parrotone.domain.ConversationUpdatesInteractor_Factory.create(conversationSyncProvider));
    // Conversation view model gets all three conversation interactors plus DAOs, memory cache and
    // the dictionary and words repositories.
    conversationViewModelProvider = com.rennevex.parrotone.ui.conversation.ConversationViewModel_Factory.create(sessionManagerProvider, conversationDaoProvider, loadConversationInteractorProvider, sendMessageInteractorProvider, conversationUpdatesInteractorFactory, chatDaoProvider, contactsSyncProvider, memoryCacheProvider, dictionaryRepositoryProvider, sharedPreferencesProvider, wordsRepositoryProvider);
    changePasswordViewModelProvider = com.rennevex.parrotone.ui.settings.password.change.ChangePasswordViewModel_Factory.create(sessionManagerProvider);
    profilePhotosViewModelProvider = com.rennevex.parrotone.ui.profile.photos.ProfilePhotosViewModel_Factory.create(sessionManagerProvider, accountServiceProvider, billingClientLifecycleProvider);
    notificationSettingsViewModelProvider = com.rennevex.parrotone.ui.settings.notifications.NotificationSettingsViewModel_Factory.create(notificationRepositoryProvider, sessionManagerProvider, deviceRepositoryProvider);
    resetPasswordViewModelProvider = com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordViewModel_Factory.create(sessionManagerProvider);
    credibilityViewModelProvider = com.rennevex.parrotone.ui.settings.credibility.CredibilityViewModel_Factory.create(sessionManagerProvider);
    credibilityEmailViewModelProvider = com.rennevex.parrotone.ui.settings.credibility.email.CredibilityEmailViewModel_Factory.create(sessionManagerProvider);
    themesViewModelProvider = com.rennevex.parrotone.ui.profile.themes.ThemesViewModel_Factory.create(sessionManagerProvider, billingClientLifecycleProvider);
    profileNotificationsViewModelProvider = com.rennevex.parrotone.ui.profile.notifications.ProfileNotificationsViewModel_Factory.create(profileNotificationServiceProvider);
    // ActivityService is memoized and assigned last in this method. initializeFeatureBindings
    // reads it for the my-activities view model.
    activityServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.ActivityService_Factory.create(apiServiceProvider, connectivityManagerProvider, apiErrorHandlerProvider));
  }

  /**
   * Reads fields set by initializeCoreBindings, such as activityServiceProvider,
   * premiumServiceProvider and searchServiceProvider, so it must run after that method. It assigns
   * view-model providers plus the likes service.
   */
  private void initializeFeatureBindings(AppModule appModule, NetworkModule networkModule,
      ExternalApiModule externalApiModule, DatabaseModule databaseModule, App appParam) {
    myActivitiesViewModelProvider = com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesViewModel_Factory.create(appProvider, activityServiceProvider);
    newMessageViewModelProvider = com.rennevex.parrotone.ui.messages.newMessage.NewMessageViewModel_Factory.create(contactServiceProvider, deviceRepositoryProvider, syncManagerProvider, contactDaoProvider, messageServiceProvider, sessionManagerProvider);
    blockedUsersViewModelProvider = com.rennevex.parrotone.ui.settings.blocked.BlockedUsersViewModel_Factory.create(chatDaoProvider, deviceRepositoryProvider, userServiceProvider);
    userWallViewModelProvider = com.rennevex.parrotone.ui.userWall.UserWallViewModel_Factory.create(sessionManagerProvider, accountServiceProvider, postServiceProvider, userServiceProvider, authenticationProvider, contextProvider, sharedPreferencesProvider);
    // The parrot conversation view model takes the widest set here: message and lookup services,
    // memory cache, settings, profile store, session and both dictionary and words repositories.
    parrotConversationViewModelProvider = com.rennevex.parrotone.ui.parrotConversation.ParrotConversationViewModel_Factory.create(messageServiceProvider, memoryCacheProvider, lookupServiceProvider, appSettingsRepositoryProvider, profileStoreProvider, contextProvider, sharedPreferencesProvider, sessionManagerProvider, dictionaryRepositoryProvider, wordsRepositoryProvider);
    premiumViewModelProvider = com.rennevex.parrotone.ui.premium.PremiumViewModel_Factory.create(sessionManagerProvider);
    buyPremiumViewModelProvider = com.rennevex.parrotone.ui.premium.buy.BuyPremiumViewModel_Factory.create(sessionManagerProvider, billingClientLifecycleProvider, premiumServiceProvider, authenticationProvider);
    wordsViewModelProvider = com.rennevex.parrotone.ui.words.WordsViewModel_Factory.create(wordsRepositoryProvider);
    deepLinkViewModelProvider = com.rennevex.parrotone.ui.deepLink.DeepLinkViewModel_Factory.create(sessionManagerProvider);
    groupViewModelProvider = com.rennevex.parrotone.ui.group.GroupViewModel_Factory.create(sessionManagerProvider, postServiceProvider, userServiceProvider, authenticationProvider, contextProvider, sharedPreferencesProvider);
    // Search view models share the memoized search settings store, search service and search
    // history DAO with the core bindings.
    searchViewModelProvider = com.rennevex.parrotone.ui.search.SearchViewModel_Factory.create(searchSettingsStoreProvider, deviceRepositoryProvider, searchServiceProvider, userLocationRepositoryProvider, searchHistoryDaoProvider);
    searchSettingsViewModelProvider = com.rennevex.parrotone.ui.search.settings.SearchSettingsViewModel_Factory.create(searchSettingsStoreProvider, userLocationRepositoryProvider, sessionManagerProvider);
    sortMapViewModelProvider = com.rennevex.parrotone.ui.search.settings.sort.map.SortMapViewModel_Factory.create(searchSettingsStoreProvider);
    // LikesService is created inline, memoized, and stored in likesServiceProvider while being
    // passed to the view-model factory.
    likesOrObservationsViewModelProvider = com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsViewModel_Factory.create(likesServiceProvider = DoubleCheck.provider(com.rennevex.parrotone.service.LikesService_Factory.create(apiServiceProvider,
        connectivityManagerProvider, apiErrorHandlerProvider)), sessionManagerProvider);
  }

  /**
   * Calls get() on the providers below, so the dictionary DAO, authentication and notification
   * repository, with their dependency chains, are built when the App is injected. The last two are
   * memoized, so the App holds the same instances as every other consumer.
   */
  private App injectApp(App instance) {
    // The five DispatchingAndroidInjector fields are set first. injectSetInjected then records
    // that this injection has happened.
    DaggerApplication_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, getDispatchingAndroidInjectorOfContentProvider());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    // setDatabase receives the DictionaryDao, setSettings the authentication object and
    // setPreferences the notification repository.
    AppFieldSetters.setDatabase(instance, appStorageProvider.get());
    AppFieldSetters.setSettings(instance, authenticationProvider.get());
    AppFieldSetters.setPreferences(instance, notificationRepositoryProvider.get());
    return instance;
  }

  /**
   * Returns a new ComponentBuilder for each call; callers supply the modules and App through it
   * before building the component.
   */
  public static AppComponent.Builder builder() {
    return new ComponentBuilder();
  }

  /**
   * Builds a ContactsSync without going through contactsSyncProvider. Each call runs the module's
   * provide method on a freshly constructed ContactsSyncImpl.
   */
  private com.rennevex.parrotone.service.sync.ContactsSync createSyncRepository() {
    return AppModule_ProvideContactsSyncFactory.provideContactsSync(appModule, createSyncDataSource());
  }

  /**
   * Each call constructs a new ContactsSyncImpl. Context and DAOs come from the shared providers,
   * the third argument is a new ContactReader from createRemoteSource, and the fourth comes from
   * provideApiService.
   */
  private com.rennevex.parrotone.service.sync.ContactsSyncImpl createSyncDataSource() {
    return new com.rennevex.parrotone.service.sync.ContactsSyncImpl(contextProvider.get(), chatDaoProvider.get(), createRemoteSource(), provideApiService(), contactDaoProvider.get(), conversationDaoProvider.get());
  }

  /**
   * Wraps a new ContactReaderImpl through the module's provideContactReader, so each call yields a
   * reader over a fresh impl.
   */
  private com.rennevex.parrotone.device.ContactReader createRemoteSource() {
    return AppModule_ProvideContactReaderFactory.provideContactReader(appModule, createRemoteClient());
  }

  /**
   * Each call creates a new ContactReaderImpl from the shared context and the result of
   * createServiceFactory.
   */
  private com.rennevex.parrotone.device.ContactReaderImpl createRemoteClient() {
    return new com.rennevex.parrotone.device.ContactReaderImpl(contextProvider.get(), createServiceFactory());
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Injector for one fragment instance. The constructor ignores the fragment, and all state comes
   * from the enclosing component.
   */
  private final class LikesOrObservationsFragmentImpl implements com.rennevex.parrotone.ui.profile.likesOrObservations.UserListMembersInjector {
    private LikesOrObservationsFragmentImpl(com.rennevex.parrotone.ui.profile.likesOrObservations.list.LikesOrObservationsFragment fragment) {}

    /**
     * Each call builds a new DispatchingAndroidInjector from the component's injector factory map
     * and an empty second map.
     */
    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> getDispatchingAndroidInjectorOfSupportFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    /**
     * Sets the child fragment injector first, then the component's view-model factory, and returns
     * the same instance.
     */
    private com.rennevex.parrotone.ui.profile.likesOrObservations.list.LikesOrObservationsFragment injectLikesOrObservationsFragment(com.rennevex.parrotone.ui.profile.likesOrObservations.list.LikesOrObservationsFragment instance) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfSupportFragment());
      com.rennevex.parrotone.ui.profile.likesOrObservations.list.LikesOrObservationsFragment_MembersInjector.appViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(com.rennevex.parrotone.ui.profile.likesOrObservations.list.LikesOrObservationsFragment instance) {
      injectLikesOrObservationsFragment(instance);
    }
  }

  /**
   * Creates one fragment injector per build call. The seed is used only for the null check.
   */
  private final class LikesOrObservationsFragmentBuilder implements com.rennevex.parrotone.ui.profile.likesOrObservations.UserListMembersInjector.Builder {
    @Override
    public com.rennevex.parrotone.ui.profile.likesOrObservations.UserListMembersInjector build(com.rennevex.parrotone.ui.profile.likesOrObservations.list.LikesOrObservationsFragment seedInstance) {
      // Throws NullPointerException on a null fragment, so no injector is ever created for null.
      Preconditions.checkNotNull(seedInstance);
      return new LikesOrObservationsFragmentImpl(seedInstance);
    }
  }

  /**
   * Injector for one activity instance. Like the fragment injector, it keeps no reference to the
   * activity.
   */
  private final class LikesOrObservationsActivityImpl implements com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsMembersInjector {
    private LikesOrObservationsActivityImpl(LikesOrObservationsActivity activity) {}

    /**
     * Each call builds a new support-fragment injector from the component's injector factory map
     * and an empty second map.
     */
    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> getDispatchingAndroidInjectorOfSupportFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.injectorFactoryMap(), Collections.emptyMap());
    }

    /**
     * The support-fragment injector is built per call here, while the framework-fragment injector
     * comes from the enclosing component. The view-model factory is set last.
     */
    private LikesOrObservationsActivity injectLikesOrObservationsActivity(LikesOrObservationsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfSupportFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.getDispatchingAndroidInjectorOfFragment());
      com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsActivity_MembersInjector.appViewModelFactory(instance, AppComponentImpl.this.viewModelFactory());
      return instance;
    }

    @Override
    public void inject(LikesOrObservationsActivity instance) {
      injectLikesOrObservationsActivity(instance);
    }
  }

  /**
   * Creates one activity injector per build call after checking the seed.
   */
  private final class LikesOrObservationsActivityBuilder implements com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsMembersInjector.Builder {
    @Override
    public com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsMembersInjector build(LikesOrObservationsActivity seedInstance) {
      // Throws NullPointerException on a null activity before any injector is built.
      Preconditions.checkNotNull(seedInstance);
      return new LikesOrObservationsActivityImpl(seedInstance);
    }
  }
}
