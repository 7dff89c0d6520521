/*
 * Builds and posts the app's Android notifications: an ongoing connection-status notice, a
 * real-time location notice, and one-off notices for chat messages, catalog, form and activity
 * changes, sync progress and lost connection. Most show methods follow the same path. They gather
 * localized text through getLocalizedString and pick an icon and, optionally, a PendingIntent to
 * MainActivity. They pass these to buildNotification and give any non-null result to
 * showNotification. On Android 8 and later every build first asks getChannel, which creates each
 * channel on first use, caches it in a field and registers it with the system. Several show
 * methods share one notification id, so a later notice replaces an earlier one on screen.
 */
package app.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.media.ApiClient
import app.media.AppContextHolder
import app.media.BarCodeFragment
import app.media.ErrorListenerState
import app.model2.MessageUi
import app.support.ContextPrefs
import app.support.LocaleUtils
import app.support.PermissionUtils
import app.ui.util.ViewUtils
import com.solbeno.R
import com.solbeno.presentation.MainActivity
import dialogs.DialogHelper
import tellatra.FormDao
import logging.Logger

/**
 * preferences must be an AppContextHolder at runtime, because getLocalizedString and several show
 * methods cast it and the cast throws ClassCastException otherwise. The channel fields make an
 * instance stateful, so reusing one instance keeps the same channel objects.
 */
class NotificationHelper(
    private val context: Context,
    private val preferences: ApiClient,
    private val formDao: FormDao
) {

    /**
     * Compat wrapper used to post and cancel notifications and to register channels; it is also
     * exposed through notificationManager.
     */
    private val notifier = NotificationManagerCompat.from(context)

    /**
     * Channel cache with one field per channel id, null until getChannel first builds that
     * channel. After that the same object is returned, so its localized description keeps the
     * language active at that first call.
     */
    private var gatherChannel: NotificationChannel? = null
    private var chatsChannel: NotificationChannel? = null
    private var locationChannel: NotificationChannel? = null
    private var formSyncChannel: NotificationChannel? = null
    private var evidenceChannel: NotificationChannel? = null

    /**
     * Builds the ongoing connection-status notice but does not post it; showStatusNotification
     * posts it under id 2. "ONLINE" gives a green icon and the connected text, and any other value
     * gives a red icon and the disconnected text.
     */
    fun buildStatusNotification(statusType: String): Notification? {
        val channelId = CHANNEL_GATHER_SOCKET
        // A missing key reads as -1, and a failing preference read is also mapped to -1, so in
        // both cases the notice gets no tap action.
        val profileIconFix = try {
            ContextPrefs.getPreferences(context).getLong("device_id", -1L)
        } catch (e: Exception) {
            -1L
        }
        val largeIcon = when (statusType) {
            "ONLINE" -> {
                // In dark mode the bordered variant of the green circle is used; the offline icon
                // is the same in both themes.
                if (ContextPrefs.isDarkMode(context)) ViewUtils.getCachedDrawableBitmap(context, R.drawable.circle_green_border)
                else ViewUtils.getCachedDrawableBitmap(context, R.drawable.circle_green)
            }
            else -> ViewUtils.getCachedDrawableBitmap(context, R.drawable.circle_link_red)
        }
        val statusText = buildString {
            if (statusType == "ONLINE") this.append(getLocalizedString(R.string.conected)) else this.append(
                getLocalizedString(R.string.disconected)
            )
        }
        // CLEAR_TASK together with NEW_TASK starts MainActivity as a fresh task and discards any
        // activities already in it.
        val mainIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // With FLAG_UPDATE_CURRENT, a later call with the same request code and an equal intent
        // updates the existing PendingIntent instead of adding another. Apps targeting Android 12
        // or later must pass a mutability flag such as FLAG_IMMUTABLE.
        val pendingIntent = PendingIntent.getActivity(
            context, ID_NOTIFY_ACTIONS, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (SDK_INT >= Build.VERSION_CODES.O) {
            // getChannel builds the low-importance, silent gather channel on first use and
            // registers it before the builder refers to its id.
            val channel = getChannel(channelId) ?: return null
            return NotificationCompat.Builder(context, channelId).apply {
                setSmallIcon(R.drawable.ic_notify_icon1)
                setLargeIcon(largeIcon)
                setContentTitle(getLocalizedString(R.string.title_notification))
                setContentText(statusText)
                setOngoing(true)
                setChannelId(channel.id)
                setSubText("• Fieldmate")
                setCategory(NotificationCompat.CATEGORY_SERVICE)
                priority = NotificationCompat.PRIORITY_HIGH
                // setDefaults(0) turns off the default sound, vibration and lights, which fits the
                // silent gather channel.
                setDefaults(0)
                // The notification only opens the app once a device id is stored
                if (profileIconFix > 0) {
                    setContentIntent(pendingIntent)
                }
                // On Android 12 and later, FOREGROUND_SERVICE_IMMEDIATE shows the notice as soon
                // as a foreground service starts, instead of after the system's short deferral.
                if (SDK_INT >= Build.VERSION_CODES.S) {
                    setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                }
            }.build()
        } else {
            // Before Android 8 there are no channels, so the same content is set directly on the
            // platform builder and its high priority applies.
            val builder = Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notify_icon1)
                .setLargeIcon(largeIcon)
                .setContentTitle(getLocalizedString(R.string.title_notification))
                .setContentText(statusText)
                .setSubText("• Fieldmate")
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
            if (profileIconFix > 0) {
                builder.setContentIntent(pendingIntent)
            }
            return builder.build()
        }
    }

    /**
     * Shows a one-off notice, with no tap action, that a form's catalog changed. The form name
     * comes from formDao using the formId that DialogHelper.parse extracts. If parsing gives null
     * or no form matches, the name is an empty string and the notice is still shown.
     */
    suspend fun showEvidenceEventsNotification(formId: String) {
        val activityName = getLocalizedString(R.string.evidence_events_title)
        val channelId = CHANNEL_EVIDENCE_EVENTS
        val largeIconRes = R.drawable.ic_newsandinterests
        val intent = null
        val catalog = DialogHelper.parse(formId)
        val formName = catalog?.let { que ->
            formDao.getFormById(que.formId)?.name
        } ?: ""
        val textFormats = getLocalizedString(R.string.notification_canal_referral_captured_plural)
        // The localized template receives the form name as its only format argument.
        val renderedText = java.lang.String.format(textFormats, formName)
        val notification = buildNotification(
            title = activityName,
            text = renderedText,
            largeIconRes = largeIconRes,
            pendingIntent = intent,
            channelId = channelId
        )
        // buildNotification returns null when no channel can be obtained, and then nothing is
        // posted.
        if (notification != null) {
            // This id, 7777, is shared with showSyncStateNotification and
            // showReminderNotification, so any of these three replaces the others on screen.
            showNotification(ID_NOTIFICATION_EVIDENCE_EVENTS, notification)
        }
    }

    /**
     * Expects a comma-separated payload. The first field is skipped, the last field is the sender
     * name, and the second-to-last field goes into the MessageUi. The fields in between, joined
     * again with commas, form the message. For example, "a,hi,there,X,bob" gives username "bob",
     * secondToLast "X" and message "hi,there".
     */
    suspend fun showChatNotification(messageNotification: String) {
        // With fewer than two fields the index or subList call throws; the catch logs the raw
        // payload and the method returns without showing anything. Exactly three fields give an
        // empty message.
        val result = try {
            val cleanMessage = messageNotification.split(",")
            val username = cleanMessage.lastOrNull() ?: "unknown"
            val secondToLast = cleanMessage[cleanMessage.size - 2]
            val message = cleanMessage.subList(1, cleanMessage.size - 2).joinToString(",")
            // Only the username, the message and the second-to-last field come from the payload;
            // the id, timestamp and flags are fixed values.
            MessageUi("00000000-0000-0000-0000-000000000000", username, message, 0L, false, secondToLast, 0)
        } catch (e: Exception) {
            Logger.logError(e, "Can't parse ".plus(messageNotification))
            null
        }
        // The listener flag reset that follows runs only for payloads that parsed.
        val messageToDisplay = result ?: return
        (preferences as AppContextHolder).setValue(ErrorListenerState.listenerForMessages, false)
        val channelId = CHANNEL_CHAT

        // route_to_open names the screen MainActivity should open, here the chats view.
        val notificationIntent = Intent(context, MainActivity::class.java).apply {
            putExtra("route_to_open", "ChatsView")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // The request code equals the chat notification id, so each new message updates the same
        // PendingIntent and the same notification instead of stacking new ones.
        val intent = PendingIntent.getActivity(
            context, ID_NOTIFICATION_CHAT, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The localized template receives the sender name; the message becomes the body and the
        // expanded big text.
        val activityName = String.format(getLocalizedString(R.string.person_sent), messageToDisplay.username)
        val notification = buildNotification(
            title = activityName,
            text = messageToDisplay.message,
            largeIconRes = R.drawable.ic_notify_message,
            pendingIntent = intent,
            channelId = channelId
        )
        if (notification != null) {
            showNotification(ID_NOTIFICATION_CHAT, notification)
        }
    }

    /**
     * Reports how many records were synced, with recordCount formatted as a string, so 3 fills the
     * template as "3". The form sync channel makes the notice ongoing and alert-once, so repeated
     * calls under id 5 update it silently.
     */
    fun showFormSyncNotification(recordCount: Int) {
        val activityName = getLocalizedString(R.string.sync_forms_title)
        val iconRes = if (ContextPrefs.isDarkMode(context)) R.drawable.ic_cloud_done_dark else R.drawable.ic_cloud_done
        val renderedText = java.lang.String.format(getLocalizedString(R.string.notification_canal_form_synced), recordCount.toString())
        val notification = buildNotification(
            title = activityName,
            text = renderedText,
            largeIconRes = iconRes,
            pendingIntent = null,
            channelId = CHANNEL_FORM_SYNC
        )
        if (notification != null) {
            showNotification(ID_NOTIFICATION_FORM_SYNC, notification)
        }
    }

    /**
     * Tells the user that new activities arrived; its action opens MainActivity routed to
     * ActivitiesContainer.
     */
    suspend fun showActivitiesNotification() {
        (preferences as AppContextHolder).setValue(ErrorListenerState.listenerForMessages, false)
        val activityName = getLocalizedString(R.string.notification_canal_activities_title)
        val channelId = CHANNEL_EVIDENCE_EVENTS

        val notificationIntent = Intent(context, MainActivity::class.java).apply {
            putExtra("route_to_open", "ActivitiesContainer")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // Request code 898 differs from the forms notice's 891. Extras do not count when
        // PendingIntents are matched, so with FLAG_UPDATE_CURRENT each keeps its own route_to_open
        // extra and neither overwrites the other.
        val intent = PendingIntent.getActivity(
            context, ID_NOTIFICATION_EVIDENCE_EVENTS_LAUNCH_APP, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val menuIcon = R.drawable.ic_notify_forms
        val renderedText = getLocalizedString(R.string.notification_canal_activities)
        val notification = buildNotification(
            title = activityName,
            text = renderedText,
            largeIconRes = menuIcon,
            pendingIntent = intent,
            channelId = channelId
        )
        if (notification != null) {
            showNotification(ID_NOTIFICATION_EVIDENCE_EVENTS_LAUNCH_APP, notification)
        }
    }

    /**
     * Same shape as showActivitiesNotification, but it routes to FormsContainer and posts under
     * its own id 891, so both notices can be visible together.
     */
    suspend fun showFormsNotification() {
        (preferences as AppContextHolder).setValue(ErrorListenerState.listenerForMessages, false)
        val activityName = getLocalizedString(R.string.notification_canal_forms_title)
        val channelId = CHANNEL_EVIDENCE_EVENTS

        val notificationIntent = Intent(context, MainActivity::class.java).apply {
            putExtra("route_to_open", "FormsContainer")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        val intent = PendingIntent.getActivity(
            context, ID_NOTIFICATION_EVIDENCE_EVENTS_LAUNCH_APP_F, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        )
        val menuIcon = R.drawable.ic_forms_small
        val renderedText = getLocalizedString(R.string.notification_canal_forms)
        val notification = buildNotification(
            title = activityName,
            text = renderedText,
            largeIconRes = menuIcon,
            pendingIntent = intent,
            channelId = channelId
        )
        if (notification != null) {
            showNotification(ID_NOTIFICATION_EVIDENCE_EVENTS_LAUNCH_APP_F, notification)
        }
    }

    /**
     * Maps a sync state to text and icon. 1 gives the started text with the sync icon, 4 gives the
     * completed text with the done icon, and any other value, say 2, gives the literal "Unknown"
     * with the sync icon.
     */
    fun showSyncStateNotification(state: Int) {
        val textFormats = when (state) {
            SYNC_STARTED -> getLocalizedString(R.string.notification_canal_sync_state_started)
            SYNC_COMPLETED -> getLocalizedString(R.string.notification_canal_sync_state_completed)
            else -> "Unknown"
        }
        val iconRes = when (state) {
            SYNC_COMPLETED -> R.drawable.ic_cloud_done_material
            else -> R.drawable.ic_cloud_sync
        }
        val activityName = getLocalizedString(R.string.notification_canal_sync_state_title)
        val notification = buildNotification(
            title = activityName,
            text = textFormats,
            largeIconRes = iconRes,
            pendingIntent = null,
            channelId = CHANNEL_EVIDENCE_EVENTS
        )
        if (notification != null) {
            showNotification(ID_NOTIFICATION_EVIDENCE_EVENTS, notification)
        }
    }

    /**
     * Warns, without a tap action, that the connection was lost. Posting under 7777 replaces any
     * catalog or sync-state notice already shown.
     */
    suspend fun showReminderNotification() {
        (preferences as AppContextHolder).setValue(ErrorListenerState.listenerForMessages, false)
        val activityName = getLocalizedString(R.string.notification_title_connection_lost)
        val channelId = CHANNEL_EVIDENCE_EVENTS

        val largeIconRes = R.drawable.ic_wifi_off_black
        val intent = null
        val textFormats = getLocalizedString(R.string.notification_text_connection_lost)
        val notification = buildNotification(
            title = activityName,
            text = textFormats,
            largeIconRes = largeIconRes,
            pendingIntent = intent,
            channelId = channelId
        )
        if (notification != null) {
            showNotification(ID_NOTIFICATION_EVIDENCE_EVENTS, notification)
        }
    }

    /**
     * Posts the real-time location notice under id 1. The location channel makes it ongoing and
     * alert-once, and its action opens MainActivity without a route extra.
     */
    fun showLocationNotification() {
        val channelId = CHANNEL_ID_LOCATION

        val notificationIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        val intent = PendingIntent.getActivity(
            context, ID_NOTIFICATION_LOCATION, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val activityName = getLocalizedString(R.string.real_time_location_channel_title)
        val menuIcon = R.drawable.ic_notify_icon
        val renderedText = getLocalizedString(R.string.detecting_location_perform)
        val notification = buildNotification(
            title = activityName,
            text = renderedText,
            largeIconRes = menuIcon,
            pendingIntent = intent,
            channelId = channelId
        )
        if (notification != null) {
            showNotification(ID_NOTIFICATION_LOCATION, notification)
        }
    }

    /**
     * Each call posts under id 2 and so replaces the previous status notice.
     */
    fun showStatusNotification(status: String) {
        val notification = buildStatusNotification(status)
        if (notification != null) {
            showNotification(ID_NOTIFICATION_STATUS, notification)
        }
    }

    /**
     * Shared builder for every notice except the status one. It returns null only on Android 8 and
     * later when getChannel knows no channel for channelId. The drawable is converted to a bitmap
     * to serve as the large icon.
     */
    fun buildNotification(title: String, text: String, @DrawableRes largeIconRes: Int, pendingIntent: PendingIntent?, channelId: String): Notification? {
        val largeIcon = ContextCompat.getDrawable(context, largeIconRes)?.toBitmap()
        // BigTextStyle lets long text, such as a chat message, expand past one line.
        val style = Notification.BigTextStyle().setBigContentTitle(title).bigText(text)
        // An action exists only when a PendingIntent is given. Its label depends on the channel:
        // one for location, one for chat, and a generic open label for the rest.
        val action = pendingIntent?.let {
            val actionText = when (channelId) {
                CHANNEL_ID_LOCATION -> getLocalizedString(R.string.detecting_location_reasignar)
                CHANNEL_CHAT -> getLocalizedString(R.string.see_message)
                else -> getLocalizedString(R.string.capturing_open)
            }
            Notification.Action.Builder(null, actionText, it).build()
        }
        if (SDK_INT < Build.VERSION_CODES.O) {
            val builderOldSdk = Notification.Builder(context).apply {
                setSmallIcon(R.drawable.ic_notify_icon1)
                setLargeIcon(largeIcon)
                setStyle(style)
                setContentTitle(title)
                setContentText(text)
                setVisibility(Notification.VISIBILITY_PUBLIC)
                setWhen(System.currentTimeMillis())
                setShowWhen(true)
                setSubText("• Fieldmate")
                // Location and form-sync notices are ongoing and alert only once, so posting again
                // under the same id updates them without sound and they cannot be swiped away.
                if (channelId == CHANNEL_ID_LOCATION || channelId == CHANNEL_FORM_SYNC) {
                    setOnlyAlertOnce(true)
                    setOngoing(true)
                }
            }
            // The action and auto-cancel are applied only when a PendingIntent was given; without
            // one the notice has no button.
            pendingIntent?.run {
                builderOldSdk.setAutoCancel(true).addAction(action)
            }
            return builderOldSdk.build()
        }
        // From Android 8 on, a notification must name a registered channel. getChannel creates and
        // registers it, and returns null for an id it does not know.
        val channel = getChannel(channelId) ?: return null
        return Notification.Builder(context, channelId).apply {
            setChannelId(channel.id)
            setSmallIcon(R.drawable.ic_notify_icon1)
            setLargeIcon(largeIcon)
            setStyle(style)
            setContentTitle(title)
            setContentText(text)
            setSubText("• Fieldmate")
            setWhen(System.currentTimeMillis())
            setShowWhen(true)
            if (channelId == CHANNEL_ID_LOCATION || channelId == CHANNEL_FORM_SYNC) {
                setOnlyAlertOnce(true)
                setOngoing(true)
            }
        }.run {
            // Same action and auto-cancel rule as the pre-Android-8 branch above.
            pendingIntent?.run {
                addAction(action).setAutoCancel(true)
            }
            build()
        }
    }

    /**
     * Posting under an id replaces any notification already shown with that id.
     */
    fun showNotification(id: Int, notification: Notification) {
        // POST_NOTIFICATIONS is a runtime permission from Android 13 on
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // When PermissionUtils reports that notifications are not allowed, the notice is
            // dropped without error and nothing is queued for later.
            if (!PermissionUtils.areNotificationsEnabled(context, arrayOf(Manifest.permission.POST_NOTIFICATIONS))) return
        }
        notifier.notify(id, notification)
    }

    // Channels are created once and registered with the system on every lookup
    fun getChannel(id: String): NotificationChannel? {
        // Four channels come from createChannel with default importance. The gather channel is
        // built here with low importance, hidden on the lock screen, no badge and no sound, to
        // match the quiet status notice. Any other id maps to null.
        val channel = when (id) {
            CHANNEL_ID_LOCATION -> locationChannel ?: createChannel(CHANNEL_ID_LOCATION, "Location", getLocalizedString(R.string.real_time_location_channel_title)).also { locationChannel = it }
            CHANNEL_FORM_SYNC -> formSyncChannel ?: createChannel(CHANNEL_FORM_SYNC, "Form Sync", getLocalizedString(R.string.sync_forms_title)).also { formSyncChannel = it }
            CHANNEL_EVIDENCE_EVENTS -> evidenceChannel ?: createChannel(CHANNEL_EVIDENCE_EVENTS, "Events", getLocalizedString(R.string.notification_canal_evidence_events)).also { evidenceChannel = it }
            CHANNEL_CHAT -> chatsChannel ?: createChannel(CHANNEL_CHAT, "Chats", "Chats Messages").also { chatsChannel = it }
            CHANNEL_GATHER_SOCKET -> gatherChannel ?: run {
                NotificationChannel(CHANNEL_GATHER_SOCKET, "Gather Socket", NotificationManager.IMPORTANCE_LOW).apply {
                    enableLights(true)
                    lightColor = Color.RED
                    lockscreenVisibility = Notification.VISIBILITY_SECRET
                    setShowBadge(false)
                    setSound(null, null)
                }.also { gatherChannel = it }
            }
            else -> null
        }
        channel?.run {
            if (SDK_INT >= Build.VERSION_CODES.O) {
                // Registering an existing channel again changes only its name and description, not
                // the user's settings, so each lookup can register without duplicating the
                // channel.
                notifier.createNotificationChannel(this)
            }
            return this
        }
        return null
    }

    /**
     * Compares the language of the context's first locale with the stored preferred_locale value,
     * which defaults to "sys_def". On a mismatch it calls LocaleUtils.changeLang before reading
     * the resource, so the string comes from whatever locale that call leaves on context. While
     * the preference is unset, "sys_def" differs from a language code such as "en", so changeLang
     * runs on every call.
     */
    fun getLocalizedString(@StringRes stringRes: Int): String {
        val langCode = context.resources.configuration.locales[0].language
        val lang = ContextPrefs.getPreferences((preferences as AppContextHolder).context).getString("preferred_locale", "sys_def")!!
        if (langCode != lang) {
            BarCodeFragment.languages
            LocaleUtils.changeLang(context)
        }
        return context.getString(stringRes)
    }

    /** The system's notification manager (cancel by tag and id). */
    val notificationManager: NotificationManagerCompat get() = notifier

    /**
     * Gives the same result as getLocalizedString, including its locale check.
     */
    fun getString(@StringRes stringRes: Int): String = getLocalizedString(stringRes)

    /** Shows the socket status ("ONLINE" or not) in the service's notification (id 2). */
    fun updateStatusNotification(status: String) = showStatusNotification(status)

    /**
     * Same as updateStatusNotification: posts the status notice under id 2.
     */
    fun updateConnectionStatus(status: String) = showStatusNotification(status)

    /** The real-time location notification (id 1) while the app tracks in the foreground. */
    fun showStatusNotification() = showLocationNotification()

    /** Profiles 1 and 2 track the location continuously: their notification shows, others cancel it. */
    fun showPollingProfile(profileId: Int) {
        // Cancelling id 1 removes the notice posted by showLocationNotification; for example,
        // profile 3 cancels it, while profile 2 shows or updates it.
        if (profileId == 1 || profileId == 2) showLocationNotification() else notifier.cancel(ID_NOTIFICATION_LOCATION)
    }

    /** ACTF and REVF: the forms (or their reviews) changed on the platform. */
    suspend fun handleActivateForms() = showFormsNotification()

    /**
     * Reviews use the same forms notice and id 891 as activations, so one replaces the other.
     */
    suspend fun handleReviewForms() = showFormsNotification()

    /** MSJINDV: a chat message. */
    suspend fun handleIndividualMessage(message: String) = showChatNotification(message)

    /** ACTCATFORM: a catalog of a form changed. */
    suspend fun handleCatalogForm(message: String) = showEvidenceEventsNotification(message)

    /** ACTSER: new activities. */
    suspend fun handleActivateServices() = showActivitiesNotification()

    companion object {

        // Once registered, channel ids are kept by the system, so renaming one creates a new
        // channel and leaves the old one in the user's settings.
        private const val CHANNEL_EVIDENCE_EVENTS = "EvidenceEventsChanges"
        private const val CHANNEL_FORM_SYNC = "FormSyncChannel"
        private const val CHANNEL_ID_LOCATION = "ReaTimeLocationChannel"
        private const val CHANNEL_GATHER_SOCKET = "GatherSocketChannel"
        private const val CHANNEL_CHAT = "Chats0x3"

        // Request code for the status notice's PendingIntent. Request codes and notification ids
        // are separate namespaces, so sharing 7777 with the events id causes no clash.
        private const val ID_NOTIFY_ACTIONS = 7777
        private const val ID_NOTIFICATION_EVIDENCE_EVENTS = 7777
        private const val ID_NOTIFICATION_CHAT = 4
        private const val ID_NOTIFICATION_FORM_SYNC = 5
        private const val ID_NOTIFICATION_EVIDENCE_EVENTS_LAUNCH_APP = 898
        private const val ID_NOTIFICATION_EVIDENCE_EVENTS_LAUNCH_APP_F = 891
        // Ids 1 and 2 are the location and status notices; showPollingProfile cancels id 1
        // directly.
        private const val ID_NOTIFICATION_LOCATION = 1
        private const val ID_NOTIFICATION_STATUS = 2

        // Sync states that showSyncStateNotification understands; any other value shows "Unknown".
        private const val SYNC_STARTED = 1
        private const val SYNC_COMPLETED = 4

        // Used for every channel except the gather channel. Default importance lets these notices
        // make sound, and setBypassDnd asks that the channel ignore Do Not Disturb.
        fun createChannel(id: String, name: String, descText: String): NotificationChannel {
            return NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT).apply {
                enableLights(true)
                description = descText
                setBypassDnd(true)
            }
        }
    }
}
