/*
 * Supplies app-wide Dagger bindings: Android system services taken from the App instance, a
 * configured Gson, the app's private SharedPreferences, and a long run of one-line methods that
 * each bind an interface type to the concrete class passed in. The Context binding comes from App,
 * so every provider here that needs a Context gets the application context rather than an
 * activity's. Only ContentResolver and ConnectivityManager are singleton-scoped. All the other
 * methods run again on each injection, so for the interface bindings, whether instances are shared
 * depends on how each argument class is bound.
 */
package com.rennevex.parrotone.di

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.location.Geocoder
import android.net.ConnectivityManager
import com.rennevex.parrotone.App
import com.rennevex.parrotone.managers.thread.CursorStoreImpl
import com.rennevex.parrotone.managers.thread.LongSource
import com.rennevex.parrotone.managers.thread.LongValue
import com.rennevex.parrotone.managers.thread.SessionStore
import com.rennevex.parrotone.factory.dao.ContactSync
import com.rennevex.parrotone.factory.dao.SmsConversationDao
import com.rennevex.parrotone.factory.dao.SmsMessageDao
import com.rennevex.parrotone.factory.dao.SmsManager
import com.rennevex.parrotone.factory.dao.SyncRepository
import com.rennevex.parrotone.factory.dao.SyncRepositoryImpl
import com.rennevex.parrotone.mapper.ConversationRepository
import com.rennevex.parrotone.mapper.ConversationRepositoryImpl
import com.rennevex.parrotone.mapper.MessageCursorMapper
import com.rennevex.parrotone.mapper.MessageCursorMapperImpl
import com.rennevex.parrotone.mapper.RecipientDataSource
import com.rennevex.parrotone.mapper.RecipientRepository
import com.rennevex.parrotone.notifications.BooleanQueryRepository
import com.rennevex.parrotone.notifications.ConversationCallbacks
import com.rennevex.parrotone.notifications.CounterManagerImpl
import com.rennevex.parrotone.notifications.FeatureFlags
import com.rennevex.parrotone.notifications.FirebaseAnalyticsTracker
import com.rennevex.parrotone.notifications.HintManagerImpl
import com.rennevex.parrotone.notifications.LocationUpdateManager
import com.rennevex.parrotone.notifications.LocationTracker
import com.rennevex.parrotone.notifications.LocationUpdateManagerImpl
import com.rennevex.parrotone.notifications.NetworkSyncCallback
import com.rennevex.parrotone.notifications.NotificationDispatcher
import com.rennevex.parrotone.notifications.NotificationStore
import com.rennevex.parrotone.notifications.PermissionChecker
import com.rennevex.parrotone.notifications.Refreshable
import com.rennevex.parrotone.notifications.SearchSettingsStore
import com.rennevex.parrotone.notifications.SearchSettingsStoreImpl
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.SmsNotifier
import com.rennevex.parrotone.notifications.SoundEffects
import com.rennevex.parrotone.notifications.SoundManager
import com.rennevex.parrotone.notifications.SyncController
import com.rennevex.parrotone.notifications.TimeCallback
import com.rennevex.parrotone.notifications.TopicSubscriber
import com.rennevex.parrotone.notifications.UserDictionarySynchronizeManagerImpl
import com.rennevex.parrotone.notifications.UserWordManagerImpl
import com.rennevex.parrotone.notifications.UserWordStore
import com.rennevex.parrotone.notifications.WordLoader
import com.rennevex.parrotone.notifications.WordRepository
import java.util.Locale
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {

    /**
     * Returns the application context, so an injected Context lives as long as the process and
     * never holds on to an activity.
     */
    @Provides
    fun provideApplicationContext(application: App): Context {
        return application.applicationContext
    }

    /**
     * Singleton scope means the resolver is fetched once from the application context, and every
     * consumer of ContentResolver shares that one object.
     */
    @Singleton
    @Provides
    fun provideContentResolver(context: Context): ContentResolver = context.contentResolver

    @Provides
    @Singleton
    fun provideConnectivityManager(app: App): ConnectivityManager {
        // The cast holds because CONNECTIVITY_SERVICE maps to ConnectivityManager in the Android
        // system-service API. The service is taken from App directly rather than from the provided
        // Context.
        return app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Unscoped, so each injection point gets a new Geocoder fixed to whatever default locale is
     * set when it is built. A later locale change reaches only Geocoders created after it.
     */
    @Provides
    fun provideGeocoder(context: Context) = Geocoder(context, Locale.getDefault())

    @Provides
    fun createGson(): Gson = GsonBuilder()
        .disableHtmlEscaping()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ")
        .create()

    /**
     * Every injection opens the same fixed file name in private mode. Android returns one cached
     * instance per name, so all consumers share a single store that other apps cannot read.
     */
    @Provides
    fun provideSharedPreferences(app: App): SharedPreferences = app.getSharedPreferences("com.hachi.parrotone.shared.files", Context.MODE_PRIVATE)

    /**
     * Binds the interface to its implementation, so a ServiceCallbacks request yields the injected
     * FirebaseAnalyticsTracker. The method adds no scope, so whether callers share one instance
     * depends on how FirebaseAnalyticsTracker itself is bound. Every binding below follows this
     * same pattern.
     */
    @Provides
    fun provideServiceCallbacks(manager: FirebaseAnalyticsTracker): ServiceCallbacks = manager

    @Provides
    fun provideConversationDao(repository: SmsManager): SmsConversationDao = repository

    @Provides
    fun provideSyncRepository(repository: SyncRepositoryImpl): SyncRepository = repository

    @Provides
    fun provideSyncController(manager: LocationTracker): SyncController = manager

    @Provides
    fun provideLocationCallback(manager: LocationUpdateManagerImpl): LocationUpdateManager = manager

    @Provides
    fun provideUserWordStore(manager: UserWordManagerImpl): UserWordStore = manager

    @Provides
    fun provideLongSource(manager: LongValue): LongSource = manager

    @Provides
    fun provideSessionStore(manager: CursorStoreImpl): SessionStore = manager

    @Provides
    fun provideNotificationStore(manager: NotificationDispatcher): NotificationStore = manager

    @Provides
    fun provideFeatureFlags(manager: PermissionChecker): FeatureFlags = manager

    @Provides
    fun provideWordRepository(manager: CounterManagerImpl): WordRepository = manager

    @Provides
    fun provideSearchSettingsStore(manager: SearchSettingsStoreImpl): SearchSettingsStore = manager

    @Provides
    fun provideConversationCallbacks(manager: TopicSubscriber): ConversationCallbacks = manager

    @Provides
    fun provideTimeCallback(manager: SmsNotifier): TimeCallback = manager

    @Provides
    fun provideRefreshable(manager: NetworkSyncCallback): Refreshable = manager

    @Provides
    fun provideSoundManager(manager: SoundEffects): SoundManager = manager

    @Provides
    fun provideWordLoader(manager: HintManagerImpl): WordLoader = manager

    @Provides
    fun provideBooleanQueryRepository(manager: UserDictionarySynchronizeManagerImpl): BooleanQueryRepository = manager

    /**
     * The mapper bindings work the same way: each requested repository or mapper interface is
     * served by the class passed in, which Dagger must itself be able to construct.
     */
    @Provides
    fun provideConversationRepository(mapper: ConversationRepositoryImpl): ConversationRepository = mapper

    @Provides
    fun provideMessageCursorMapper(mapper: MessageCursorMapperImpl): MessageCursorMapper = mapper

    @Provides
    fun provideRecipientRepository(mapper: RecipientDataSource): RecipientRepository = mapper

    @Provides
    fun provideMessageDao(repository: ContactSync): SmsMessageDao = repository
}
