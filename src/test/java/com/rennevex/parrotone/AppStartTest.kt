package com.rennevex.parrotone

import android.app.NotificationManager
import android.content.Context
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.notifications.FirebaseAnalyticsTracker
import com.rennevex.parrotone.notifications.NotificationDispatcher
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Robolectric creates App from the manifest; its onCreate injects the members through
     * AppComponentImpl and creates the notification channels through the injected store.
     */
    @Test
    fun appStartsWithItsMembersInjected() {
        val app = RuntimeEnvironment.getApplication() as App

        assertTrue(app.notificationsManager is NotificationDispatcher)
        assertTrue(app.analyticsManager is FirebaseAnalyticsTracker)
        assertNotNull(app.database)
        assertNotNull(app.androidInjector())
        val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(notificationManager.getNotificationChannel(NotificationType.PrivateMessage.channelId))
    }
}
