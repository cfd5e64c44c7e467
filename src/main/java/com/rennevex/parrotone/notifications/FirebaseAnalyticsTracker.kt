/*
 * Reports user actions to Firebase Analytics as named events with small Bundle parameters, and
 * keeps the user id in step across Crashlytics, Firebase Analytics and the Facebook events logger.
 * Each ServiceCallbacks override picks a fixed event name from the companion constants and builds
 * its bundle with a private build helper. It then passes both to the private logEvent, the only
 * method here that logs to the Analytics instance. The hint overrides go through logHint, which
 * can fire two events for one call. refresh reads UserManager.currentUser at the moment it is
 * called, so the SDK user ids change only when it runs.
 */
package com.rennevex.parrotone.notifications

import android.app.Activity
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.rennevex.parrotone.App
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

class FirebaseAnalyticsTracker(private val app: App, private val userManager: UserManager) : ServiceCallbacks {

    /**
     * Created on first use, from the application context so that no Activity is held.
     */
    private val analytics by lazy { FirebaseAnalytics.getInstance(app.applicationContext) }

    /**
     * Logs delete_comment with no parameters.
     */
    override fun reset() {
        logEvent(EVENT_DELETE_COMMENT, null)
    }

    /**
     * setMuted, setOnline and setVisible differ only in the hint type they pass on: word, phrase
     * and blended.
     */
    override fun setMuted(isTranslated: Boolean) {
        logHint(TYPE_WORD, isTranslated)
    }

    override fun setOnline(isTranslated: Boolean) {
        logHint(TYPE_PHRASE, isTranslated)
    }

    override fun setVisible(isTranslated: Boolean) {
        logHint(TYPE_BLENDED, isTranslated)
    }

    /**
     * Logs create_comment. Its bundle stores the visibility under post_type, whereas create_post
     * and delete_post use the key type.
     */
    override fun setEnabled(isPrivate: Boolean) {
        logEvent(EVENT_CREATE_COMMENT, buildCommentCreateBundle(isPrivate))
    }

    override fun setSelected(isPrivate: Boolean) {
        logEvent(EVENT_CREATE_POST, buildPostCreateBundle(isPrivate))
    }

    override fun showMessage(comeFrom: String) {
        logEvent(EVENT_BUY_PREMIUM, buildComeFromBundle(comeFrom))
    }

    override fun showDialog(commentId: String, url: String) {
        logEvent(EVENT_CLICK_LINK, buildCommentLinkBundle(commentId, url))
    }

    /**
     * Logs like_comment_toggle. reminderId is stored as a long under comment_id, and isLike picks
     * the action like or remove_like.
     */
    override fun scheduleAlarm(isLike: Boolean, reminderId: Long) {
        logEvent(EVENT_LIKE_COMMENT_TOGGLE, buildCommentLikeBundle(isLike, reminderId))
    }

    override fun setNotified(isPrivate: Boolean) {
        logEvent(EVENT_DELETE_POST, buildPostDeleteBundle(isPrivate))
    }

    /**
     * Logs add_word with no parameters.
     */
    override fun clearNotifications() {
        logEvent(EVENT_ADD_WORD, null)
    }

    /**
     * With no user, Crashlytics and Analytics get the user_not_logged_in string as the id and the
     * Facebook id is cleared. Otherwise all three get the same id.
     */
    override fun refresh() {
        val id = userManager.currentUser?.id

        if (id == null) {
            FirebaseCrashlytics.getInstance().setUserId(EVENT_USER_NOT_LOGGED_IN)
            analytics.setUserId(EVENT_USER_NOT_LOGGED_IN)
            AppEventsLogger.clearUserID()
        } else {
            FirebaseCrashlytics.getInstance().setUserId(id)
            analytics.setUserId(id)
            AppEventsLogger.setUserID(id)
            val bundle = Bundle()
            // The backslash stops Kotlin from treating $language as a template, so the key is the
            // literal text $language. The value is the default locale's language code, for example
            // en.
            bundle.putString("\$language", Locale.getDefault().language)
            AppEventsLogger.updateUserProperties(bundle, null)
        }
    }

    /**
     * A null activity logs nothing.
     */
    override fun openScreen(activity: Activity?, screenName: String) {
        if (activity != null) {
            analytics.setCurrentScreen(activity, screenName, null)
        }
    }

    /**
     * Logs like_post_toggle, with reminderId stored as a long under post_id.
     */
    override fun snooze(isLike: Boolean, reminderId: Long) {
        logEvent(EVENT_LIKE_POST_TOGGLE, buildPostLikeBundle(isLike, reminderId))
    }

    /**
     * This override takes two Strings, while the private overload takes a nullable Bundle. The
     * call inside therefore resolves to the private overload and logs click_link with post_id and
     * url.
     */
    override fun logEvent(postId: String, url: String) {
        logEvent(EVENT_CLICK_LINK, buildPostLinkBundle(postId, url))
    }

    private fun logEvent(eventName: String, bundle: Bundle?) {
        analytics.logEvent(eventName, bundle)
    }

    /**
     * A translated hint sends two events, translation first. For example, setOnline(true) logs
     * use_translation with hint_type=phrase, then use_hint with type=phrase and
     * is_translated=true. With false, only use_hint is sent.
     */
    private fun logHint(type: String, isTranslated: Boolean) {
        if (isTranslated) {
            logTranslation(type)
        }
        logEvent(EVENT_USE_HINT, buildHintBundle(type, isTranslated))
    }

    private fun logTranslation(type: String) {
        logEvent(EVENT_USE_TRANSLATION, buildTranslationBundle(type))
    }

    private fun buildComeFromBundle(comeFrom: String): Bundle {
        val bundle = Bundle()
        bundle.putString("come_from", comeFrom)
        return bundle
    }

    private fun buildCommentLinkBundle(commentId: String, url: String): Bundle {
        val bundle = Bundle()
        bundle.putString("comment_id", commentId)
        bundle.putString("url", url)
        return bundle
    }

    private fun buildPostLinkBundle(postId: String, url: String): Bundle {
        val bundle = Bundle()
        bundle.putString("post_id", postId)
        bundle.putString("url", url)
        return bundle
    }

    private fun buildCommentCreateBundle(isPrivate: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putString("post_type", if (isPrivate) "private" else "public")
        return bundle
    }

    private fun buildPostDeleteBundle(isPrivate: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putString("type", if (isPrivate) "private" else "public")
        return bundle
    }

    private fun buildPostCreateBundle(isPrivate: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putString("type", if (isPrivate) "private" else "public")
        return bundle
    }

    private fun buildCommentLikeBundle(isLike: Boolean, reminderId: Long): Bundle {
        val bundle = Bundle()
        bundle.putString("action", if (isLike) "like" else "remove_like")
        bundle.putLong("comment_id", reminderId)
        return bundle
    }

    private fun buildPostLikeBundle(isLike: Boolean, reminderId: Long): Bundle {
        val bundle = Bundle()
        bundle.putString("action", if (isLike) "like" else "remove_like")
        bundle.putLong("post_id", reminderId)
        return bundle
    }

    private fun buildHintBundle(type: String, isTranslated: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putString("type", type)
        bundle.putBoolean("is_translated", isTranslated)
        return bundle
    }

    private fun buildTranslationBundle(hintType: String): Bundle {
        val bundle = Bundle()
        bundle.putString("hint_type", hintType)
        return bundle
    }

    companion object {
        private const val TYPE_BLENDED = "blended"
        private const val TYPE_PHRASE = "phrase"
        private const val TYPE_WORD = "word"

        private const val EVENT_USE_TRANSLATION = "use_translation"
        private const val EVENT_USE_HINT = "use_hint"
        private const val EVENT_BUY_PREMIUM = "buy_premium"
        private const val EVENT_ADD_WORD = "add_word"
        private const val EVENT_DELETE_COMMENT = "delete_comment"
        private const val EVENT_DELETE_POST = "delete_post"
        private const val EVENT_CREATE_COMMENT = "create_comment"
        private const val EVENT_CREATE_POST = "create_post"
        /**
         * Used as a user id in refresh, not as an event name.
         */
        private const val EVENT_USER_NOT_LOGGED_IN = "user_not_logged_in"
        private const val EVENT_LIKE_COMMENT_TOGGLE = "like_comment_toggle"
        private const val EVENT_LIKE_POST_TOGGLE = "like_post_toggle"
        private const val EVENT_CLICK_LINK = "click_link"
    }
}
