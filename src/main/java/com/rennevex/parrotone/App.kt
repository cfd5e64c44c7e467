package com.rennevex.parrotone

import android.os.Build
import androidx.work.Configuration
import com.facebook.FacebookSdk
import com.rennevex.parrotone.database.dao.DictionaryDao
import com.rennevex.parrotone.di.AppComponentImpl
import com.rennevex.parrotone.notifications.NotificationStore
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.vanniktech.emoji.EmojiManager
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import javax.inject.Inject
import timber.log.Timber

class App : DaggerApplication(), Configuration.Provider {

    lateinit var database: DictionaryDao
    lateinit var analyticsManager: ServiceCallbacks

    @Inject
    lateinit var notificationsManager: NotificationStore

    private fun createNotificationChannels() {
        // Create channels for notifications
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O on, so older versions leave the
            // notification store untouched.
            return
        } else {
            notificationsManager.clearAll()
            notificationsManager.deleteAll()
        }
    }

    // WorkManager starts from this on first use (its library's startup provider isn't merged into the manifest); the
    // app's process is the default one that runs the work (Robolectric leaves applicationInfo.processName unset).
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setDefaultProcessName(packageName).build()

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return AppComponentImpl.builder().create(this)
    }

    /**
     * super.onCreate() runs Dagger injection, so notificationsManager can only be used after it.
     */
    override fun onCreate() {
        // FirebaseInitProvider does this on a device before onCreate; Robolectric doesn't run providers
        // first. A second call returns the app already there.
        FirebaseApp.initializeApp(this)
        super.onCreate()

        // FacebookInitProvider does this on a device before onCreate; Robolectric doesn't run
        // providers first.
        FacebookSdk.sdkInitialize(this)

        Timber.plant(LogTree())

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Register Glide for component callbacks
        registerComponentCallbacks(GlideHelper.getGlide(this))

        analyticsManager.refresh()

        EmojiManager.install(com.vanniktech.emoji.google.GoogleEmojiProvider())

        // This runs last, after injection in super.onCreate(), because it needs
        // notificationsManager.
        createNotificationChannels()
    }

}
